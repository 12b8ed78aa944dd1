package app.core

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.widget.TextView

/**
 * Builds a text from parts for a TextView; a span applied after a part covers that part (the
 * service protocol's links). finish() marks the text done; the caller sets it on the view.
 */
class ClickableTextBuilder(var textView: TextView?) {
    val text = SpannableStringBuilder()
    var built = false
    private var lastStart = 0

    fun addText(part: String): ClickableTextBuilder {
        lastStart = text.length
        text.append(part)
        return this
    }

    fun applySpan(span: Any): ClickableTextBuilder {
        text.setSpan(span, lastStart, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun finish(): ClickableTextBuilder {
        built = true
        return this
    }
}
