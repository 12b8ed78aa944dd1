/*
 * Moves the color hint from one color group to another on a FillColorLayout. It hides the hint
 * view, repaints the uncolored regions of the previously selected group from their stored pixels,
 * and then paints the uncolored regions of the new group with value 0. Both passes write into
 * paintBitmap through FillColorCalculator, using the region pixel buffer. View work runs in the
 * Dispatchers.Main blocks, while the pixel passes run in the caller's context.
 */
package app.canvas.gesture

import android.animation.ValueAnimator
import app.animation.SwitchingAnimatorListener
import color.by.number.coloring.pictures.view.paint.FillColorLayout
import com.neptune.colorlib.FillColorCalculator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun FillColorLayout.changeHint(position: Int) {
    withContext(Dispatchers.Main) {
        // Any fade still running is cancelled and the hint view is made transparent, so the
        // animation can replay from zero later in this call.
        if (mEnableRipple) {
            alphaAnimation?.apply {
                if (isRunning) {
                    cancel()
                }
            }
            mHintView.alpha = 0f
        }
    }

    // 将上一个选中的区域的填色信息还原一下
    if (selectedIndex >= 0) {
        // This reads mColorGroups with the old selectedIndex, so the whole restore block must stay
        // ahead of the assignment to selectedIndex below.
        val lastColorInfo = mColorGroups[selectedIndex]
        val regions = lastColorInfo.regions
        paintBitmap?.let { bitmap ->
            if (!bitmap.isRecycled && bitmap.width > 0 && bitmap.height > 0) {
                mRegionPixels?.let {
                    if (it.isNotEmpty()) {
                        // The pass is skipped when the group has no regions, or when the picture
                        // is finished and mColoredPixels is null.
                        if ((!mIsFinished || mColoredPixels != null) && regions != null) {
                            for (regionInfo in regions) {
                                // Cells are keyed by the region number as a string, and missing or
                                // already colored cells are left untouched.
                                val cellDrawBean = mCellMap[regionInfo.number.toString()]
                                if (cellDrawBean != null && !cellDrawBean.isColored) {
                                    val cellRect = getRegionRect(cellDrawBean)
                                    // Gray-background images restore from mGrayPixels with value 0
                                    // and flag true; all others restore from mColoredPixels with
                                    // value -1 and flag false.
                                    if (mImageBean?.checkGrayBgType() == true) {
                                        FillColorCalculator.fillEditArea2Color(
                                            0,
                                            cellRect,
                                            regionInfo.number,
                                            mRegionWidth,
                                            true,
                                            mRegionPixels,
                                            bitmap,
                                            mGrayPixels
                                        )
                                    } else {
                                        FillColorCalculator.fillEditArea2Color(
                                            -1,
                                            cellRect,
                                            regionInfo.number,
                                            mRegionWidth,
                                            false,
                                            mRegionPixels,
                                            bitmap,
                                            mColoredPixels
                                        )
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }

    }

    // position must be a valid index into mColorGroups, because the next read indexes it directly.
    selectedIndex = position

    //根据选中的区域的颜色数值找到对应的颜色信息
    val colorInfo = mColorGroups[position]
    mCurrentColorInfo = colorInfo

    //拿到该颜色下的所有区域，每个区域分别进行填色
    val regions = colorInfo.regions

    // 对该颜色下所有未填色的区域进行提示填充
    paintBitmap?.let { bitmap ->
        if (!bitmap.isRecycled && bitmap.width > 0 && bitmap.height > 0) {
            mRegionPixels?.let {
                if (it.isNotEmpty()) {
                    if ((!mIsFinished || mColoredPixels != null) && regions != null) {
                        for (regionInfo in regions) {
                            val cellDrawBean = mCellMap[regionInfo.number.toString()]
                            if (cellDrawBean != null && !cellDrawBean.isColored) {
                                val cellRect = getRegionRect(cellDrawBean)
                                // Unlike the restore pass, this always writes value 0 from
                                // mColoredPixels with flag false, whatever the background type.
                                FillColorCalculator.fillEditArea2Color(
                                    0,
                                    cellRect,
                                    regionInfo.number,
                                    mRegionWidth,
                                    false,
                                    mRegionPixels,
                                    bitmap,
                                    mColoredPixels
                                )
                            }
                        }
                    }

                }
            }
        }
    }

    withContext(Dispatchers.Main) {
        //播放区域高亮提示动画
        if (mEnableRipple) {
            // A 20 ms animator runs from 0 to 1, and the listener receives this layout and the
            // argument 1.
            alphaAnimation = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 20
                addUpdateListener(SwitchingAnimatorListener(this@changeHint, 1))
            }
            alphaAnimation?.start()
        }
    }

    paintBitmap?.apply {
        if (!isRecycled) {
            // The bitmap is prepared and refreshed only while it is not recycled, after both pixel
            // passes have finished writing.
            prepareToDraw()
            this@changeHint.refreshBitmap(this)
        }
    }
}
