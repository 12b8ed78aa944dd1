/*
 * A text view that lets the normal text draw first and then paints a thin dark-red line across its
 * full width through the vertical middle, on top of the text.
 */
package color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet

class CenterLineTextView(context: Context, attrs: AttributeSet?) : androidx.appcompat.widget.AppCompatTextView(context, attrs) {

    var paint: Paint

    init {
        paint = Paint()
        paint.color = Color.parseColor("#B23131")
        paint.style = Paint.Style.FILL
        paint.flags = Paint.ANTI_ALIAS_FLAG
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Integer division sets the y values. A height of 41 gives 20, so the line runs from y 19
        // at the left edge to y 21 at the right.
        canvas.drawLine(0f, ((height / 2 - 1).toFloat()), width.toFloat(), ((height / 2 + 1).toFloat()), paint)
    }
}
