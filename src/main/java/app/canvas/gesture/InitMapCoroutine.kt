/*
 * Prepares a FillColorLayout for a picture. It loads the saved region records for the image, sets
 * mIsFinished, and on the main thread attaches the hint, edit and path-scale views with the given
 * height and the rectangular flag. It then passes the records and callback to loadPaintData.
 */
package app.canvas.gesture

import android.text.TextUtils
import android.view.ViewGroup
import com.blankj.utilcode.util.LogUtils
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.db.AppDatabase
import color.by.number.coloring.pictures.db.bean.RegionInfo
import color.by.number.coloring.pictures.view.paint.FillColorLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun FillColorLayout.initMap(imageBean: ImageBean, 
                                                callback: () -> Unit, viewH: Float) {
    val regionDao = AppDatabase.getInstance().regionDao
    val imgId = imageBean.id
    // 匹配图片对应的本地填色信息
    val regions = if (TextUtils.isEmpty(imgId)) {
        ArrayList<RegionInfo>()
    } else {
        regionDao.queryByImageId(imgId)
    }

    mIsFinished = !imageBean.checkColorType()
    LogUtils.log(LogUtils.V, "LOG_NEW_PAINT", "coloredType ${mIsFinished} ")

    withContext(Dispatchers.Main) {
        // ID 不小于 4447 的图片按新的序号类型显示，解析失败时按旧类型处理
        var isNewSn = false
        runCatching {
            if (imgId.toInt() >= 4447) {
                isNewSn = true
            }
        }

        var parent = mHintView.parent as? ViewGroup
        // A view is detached from any other parent and re-added only when this layout does not
        // already hold it. mViewHeight and isNewNumberType are set only on that path.
        if (parent == null || parent != this) {
            parent?.removeView(mHintView)

            mHintView.mViewHeight = viewH
            addView(mHintView)
        }

        parent = mEditView.parent as? ViewGroup
        if (parent == null || parent != this) {
            parent?.removeView(mEditView)

            mEditView.isNewNumberType = isNewSn
            mEditView.mViewHeight = viewH
            addView(mEditView)
        }

        parent = mPathScaleView.parent as? ViewGroup
        if (parent == null || parent != this) {
            parent?.removeView(mPathScaleView)

            mPathScaleView.mViewHeight = viewH
            addView(mPathScaleView)
        }

        // rectImg is set on all three views on every call, even when they were already attached.
        val rectImg = imageBean.checkRectangularImage()
        mHintView.rectImg = rectImg
        mEditView.rectImg = rectImg
        mPathScaleView.rectImg = rectImg
    }

    loadPaintData(callback, regions)

}
