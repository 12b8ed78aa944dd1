/*
 * Makes a ClickableSpan for the disclaimer's privacy link. A tap opens the privacy page in
 * WebActivity, titled with the privacy-policy string, and the link is drawn underlined in the
 * dialog's accent colour.
 */
package app.dialog2

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.ui.web.WebActivity

class PrivacyLinkSpan(private val fragment: DisclaimerDialog) : ClickableSpan() {

    override fun onClick(view: View) {
        // requireContext throws if the dialog is not attached when the link is tapped.
        val context = fragment.requireContext()
        WebActivity.open(context, "https://studio.example/privacy.htm", fragment.context!!.resources.getString(R.string.privacy_policy))
    }

    override fun updateDrawState(paint: TextPaint) {
        super.updateDrawState(paint)
        paint.color = fragment.accentColor
        paint.isUnderlineText = true
    }
}
