/*
 * Fills a circle of diameter param.radius with progressBgColor, then strokes param.path over it in
 * progressColor when a path is set.
 */
package color.by.number.coloring.pictures.bean.paint

import android.graphics.Canvas
import android.graphics.Paint

/** The bubble: the progress ring path over its background circle. */
class ColorNumberDrawable(param: Param) : AbsColorNumberDrawable(param) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * The single Paint is shared by both shapes, so its style, width and colour are set again
     * before each one.
     */
    override fun draw(canvas: Canvas) {
        val size = param.radius / 2f
        paint.style = Paint.Style.FILL
        paint.color = param.progressBgColor
        canvas.drawCircle(size, size, size, paint)
        param.path?.let {
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = param.pathStrokeSize.toFloat()
            paint.color = param.progressColor
            canvas.drawPath(it, paint)
        }
    }
}
