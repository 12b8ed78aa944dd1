/*
 * Draws a thin line across the vertical middle of the text view, over the text, using a paint that
 * callers can read or replace.
 */
package color.by.number.coloring.pictures.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class CenterLineTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    private var linePaint = Paint()

    init {
        this.linePaint.color = Color.parseColor("#B23131")
        this.linePaint.style = Paint.Style.FILL
        this.linePaint.flags = Paint.ANTI_ALIAS_FLAG
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Integer division sets the ends, so a height of 41 runs the line from y 19 at the left
        // edge to y 21 at the right edge.
        canvas.drawLine(0.0f, ((height / 2) - 1).toFloat(), width.toFloat(), ((height / 2) + 1).toFloat(), linePaint)
    }

    fun getLinePaint(): Paint = linePaint

    fun setPaint(paint: Paint) {
        // The new paint is used from the next onDraw onward.
        this.linePaint = paint
    }
}
