/*
 * Draws colour numbers and fill-ripple bitmaps on top of the zoomable picture that ZoomImageView
 * renders. After the base class draws the bitmap, drawOverlay walks each ColorInfo and its regions
 * and looks each region up in regionBeans. For each region not yet coloured, it draws the colour's
 * one-based number, centred in the region's box after that box is mapped through mMatrix. Label
 * size grows with the square root of the current scale, using one of two formulas chosen by
 * newNumberType, and small labels are hidden when zoomed out. It then draws each unfinished entry
 * of mRippleAnimTaskList, clipped to its path.
 */
package app.canvas.gesture

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import color.by.number.coloring.pictures.bean.PaintRegionBean
import color.by.number.coloring.pictures.bean.paint.ColorInfo
import com.blankj.utilcode.util.LogUtils
import kotlin.math.sqrt

//涂色的
class NumberedRegionView(context: Context) : ZoomImageView(context,true) {
    constructor(context: Context, layout: BaseColorLayout, tapZooming: Boolean, doubleTapDebounce: Boolean) : this(context)

    /**
     * Paint for the number labels; drawOverlay sets its textSize again for each label.
     */
    private val numberPaint by lazy {
        Paint().apply {
            isAntiAlias = true
            color = Color.BLACK
        }
    }
    private val rectPaint by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
        }
    }
    /**
     * Scratch box reused for each label: filled in picture coordinates, then mapped in place to
     * view coordinates.
     */
    private val rect by lazy { RectF() }
    /**
     * Keyed by region number as a string; drawOverlay needs an entry for every region listed in
     * colors and throws if one is missing.
     */
    var regionBeans = HashMap<String, PaintRegionBean>()
    /**
     * A colour's number is shown plus one, so number 0 is drawn as "1"; each entry's regions must
     * be non-null when drawn.
     */
    var colors = ArrayList<ColorInfo>()
    /**
     * Chooses the label-size formula in drawOverlay: true uses sqrt(scale)·textSize − 10, false
     * uses sqrt(scale/2)·textSize − 20 clamped to 28–80.
     */
    var newNumberType = false
    /**
     * Reads and writes newNumberType; the setter's JVM name is fixed as setIsNewNumberType for
     * Java callers.
     */
    var isNewNumberType: Boolean
        get() = newNumberType
        @JvmName("setIsNewNumberType")
        set(value) { newNumberType = value }
    var tempMatrix2 = Matrix()
    /**
     * Only entries that are not filled and still hold a live bitmap are drawn.
     */
    var mRippleAnimTaskList = ArrayList<RegionPaintState>()
    override fun onMatrixChanged() {
    }
    override fun drawOverlay(canvas: Canvas?, matrix: Matrix) {
        if (canvas != null) {
            colors.forEach { colorInfo ->
                val text = (colorInfo.number + 1).toString()
                colorInfo.regions!!.forEach { regionInfo ->
                    val regionBean = regionBeans[regionInfo.number.toString()]!!
                    //已经填色了，就不需要再去绘制数字了
                    if (regionBean.isColored) {
                    } else {
                        var textSize=regionBean.textSize;
                        var newtextSize=0f;
                       if(newNumberType){
                           // Example: scale 4 and textSize 30 give 2·30 − 10 = 50, so the label is
                           // drawn; scale 1 and textSize 40 give 30, below 38, so it is hidden
                           // while scale is under 19.
                           newtextSize =(sqrt(mCurrentScale.toDouble()) * regionBean.textSize).toFloat()-10;
                           if(newtextSize<38&&mCurrentScale<19){
                               // return@forEach leaves only this region's lambda, so the loop goes
                               // on to the next region.
                               return@forEach
                           }
                       }else{
                           //随着放大倍数数字也逐渐增加
                           newtextSize = (sqrt(mCurrentScale.toDouble() / 2) * regionBean.textSize - 20).toFloat()
                           if(newtextSize<28f){
                               newtextSize=28f
                           }
                           if(newtextSize>80){
                               newtextSize=80f
                           }
                           // After clamping, this hides only labels sized 28 up to 30 whose offset
                           // inside the region is under 50 on either axis, and only below scale
                           // 1.5.
                           if(newtextSize<30&&(regionBean.textX<50||regionBean.textY<50)&&mCurrentScale<1.5){
                               return@forEach
                           }
                       }
                        val x = (regionBean.x + regionBean.textX).toFloat()
                        val y = (regionBean.y + regionBean.textY).toFloat()
                        numberPaint.textSize = newtextSize
                        rect.left = x
                        rect.top = y
                        // The box side is the region's unscaled textSize, so the zoom comes only
                        // from the mapping below.
                        rect.right = x + textSize
                        rect.bottom = y + textSize
                        val metrics = numberPaint.fontMetrics
                        // Mapping through the current matrix makes the box follow zoom and pan,
                        // while the font size follows the formula above.
                        mMatrix.mapRect(rect)
                        // Centres horizontally by the measured text width and vertically by
                        // putting the baseline at centerY minus half of ascent plus descent.
                        canvas!!.drawText(
                            text,
                            rect.left + ((rect.width() - numberPaint.measureText(text)) / 2),
                            rect.centerY() - (metrics.ascent + metrics.descent) / 2,
                            numberPaint
                        )
                    }
                }
            }
            LogUtils.log(LogUtils.V, "KKKKKLL", "onPostDraw ")
            // Each ripple is drawn in picture space: the canvas takes the passed matrix and is
            // clipped to the region path, and the bitmap is offset to the region's x and y; save
            // and restore keep these changes out of later drawing.
            mRippleAnimTaskList.forEach {
                if (!it.filled && it.bitmap?.isRecycled == false) {
                    canvas!!.save()
                    canvas!!.matrix = matrix
                    canvas!!.clipPath(it.path)
                    tempMatrix2.reset()
                    tempMatrix2.preTranslate(it.regionBean.x.toFloat(), it.regionBean.y.toFloat())
                    canvas!!.drawBitmap(it.bitmap!!, tempMatrix2, mBitmapPaint)
                    canvas!!.restore()
                }
            }
        }

    }
}
