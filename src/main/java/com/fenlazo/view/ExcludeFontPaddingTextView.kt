/*
 * A TextView that turns off font padding. On every setText it measures the text's pixel bounds
 * with its paint and wraps the text in a spannable carrying a TextBoundsSpan with those bounds
 * over its full length. Null text passes through as null.
 */
package com.fenlazo.view

import android.content.Context
import android.graphics.Rect
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import span.TextBoundsSpan

open class ExcludeFontPaddingTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    init {
        includeFontPadding = false
    }

    // Measures the text and attaches its bounds to the whole text as a span
    final override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        val builder: SpannableStringBuilder?
        if (text != null) {
            val bounds = Rect()
            // Bounds reflect the paint's size and typeface at this moment; later font changes do
            // not re-measure until text is set again.
            paint.getTextBounds(text.toString(), 0, text.length, bounds)
            builder = SpannableStringBuilder(text)
            // EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is later inserted at
            // either edge.
            builder.setSpan(TextBoundsSpan(this, bounds), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            builder = null
        }
        super.setText(builder, type)
    }
}
