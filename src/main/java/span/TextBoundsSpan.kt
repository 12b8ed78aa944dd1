package span

import android.graphics.Paint
import android.graphics.Rect
import android.text.style.LineHeightSpan
import android.widget.TextView

/**
 * Fits the line to the measured bounds of the text, so no font padding stays above or below it.
 */
class TextBoundsSpan(private val textView: TextView, private val bounds: Rect) : LineHeightSpan {
    override fun chooseHeight(text: CharSequence, start: Int, end: Int, spanstartv: Int, lineHeight: Int, fm: Paint.FontMetricsInt) {
        // Empty text measures as an empty rect, and a view that asks for font padding keeps it.
        if (bounds.isEmpty || textView.includeFontPadding) return
        fm.top = bounds.top
        fm.ascent = bounds.top
        fm.descent = bounds.bottom
        fm.bottom = bounds.bottom
    }
}
