/*
 * Draws a hint bitmap over a zoomable image view. setHintColorType picks the bitmap and reports
 * its size to the base view. The bitmap is either a decoded drawable, with the variant chosen by
 * rectImg, or a single colored pixel. drawOverlay then paints it with the view's mMatrix and an
 * unfiltered paint.
 */
package app.canvas.gesture

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import app.ui.common.ColorResolver
import color.by.number.coloring.pictures.R

/**
 * Description:提示色视图
 */
class HintColorView : ZoomImageView {

    var mBitmap: Bitmap? = null

    /**
     * Bitmap filtering is off, so scaled pixels are sampled without smoothing.
     */
    private val mPaint by lazy {
        Paint().apply {
            isFilterBitmap = false
            isAntiAlias = true
            isDither = false
        }
    }

    constructor(context: Context) : super(context, true)

    override fun drawOverlay(canvas: Canvas?, matrix: Matrix) {
        mBitmap?.let {
            canvas?.drawBitmap(it, mMatrix, mPaint)
        }
    }

    /**
     * Types 0, 1 and 3 decode in RGB_565, which has no alpha channel. Any other value leaves
     * mBitmap and the image size unchanged.
     */
    fun setHintColorType(hintColorType: Int) {
        when (hintColorType) {
            0 -> {
                val opts = BitmapFactory.Options().apply {
                    inPreferredConfig = Bitmap.Config.RGB_565
                }
                mBitmap = BitmapFactory.decodeResource(resources,
                        if (rectImg) R.drawable.mb_ic_hint_rect else R.drawable.mb_ic_hint, opts)
                setImageSize(mBitmap!!.width.toFloat(), mBitmap!!.height.toFloat())
            }

            1 -> {
                val opts = BitmapFactory.Options().apply {
                    inPreferredConfig = Bitmap.Config.RGB_565
                }
                mBitmap = BitmapFactory.decodeResource(resources,
                        if (rectImg) R.drawable.mb_ic_hint_2_rect else R.drawable.mb_ic_hint_2, opts)
                setImageSize(mBitmap!!.width.toFloat(), mBitmap!!.height.toFloat())
            }
            2 -> {
                // Type 2 uses no resource: it creates one ARGB pixel erased to black_54, so the
                // image size becomes 1 by 1.
                mBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
                mBitmap?.eraseColor(ColorResolver.getColor(context, R.color.black_54))
                setImageSize(mBitmap!!.width.toFloat(), mBitmap!!.height.toFloat())
            }
            3 -> {
                val opts = BitmapFactory.Options().apply {
                    inPreferredConfig = Bitmap.Config.RGB_565
                }
                mBitmap = BitmapFactory.decodeResource(resources,
                        if (rectImg) R.drawable.mb_ic_hint_3_rect else R.drawable.mb_ic_hint_3, opts)
                setImageSize(mBitmap!!.width.toFloat(), mBitmap!!.height.toFloat())
            }
        }
    }

}
