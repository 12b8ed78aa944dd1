/*
 * Inflates or binds layout dialog_content_input: a count label, an edit field and two text views.
 * bind finds the four children in order and builds the holder only when all of them exist.
 * Otherwise it throws for the first id it did not find.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import color.by.number.coloring.pictures.R

/** Views of layout dialog_content_input that the callers use. */
class DialogContentInputBinding(
    @JvmField val root: LinearLayout,
    @JvmField val countText: TextView,
    @JvmField val etContent: EditText,
    @JvmField val ivClose: TextView,
    @JvmField val tvSubmit: TextView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogContentInputBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogContentInputBinding {
            // The layout is never attached by inflate, so the returned root is always the layout's
            // LinearLayout and never parent. Attaching is done by the addView below.
            val rootView = inflater.inflate(R.layout.dialog_content_input, parent, false)
            if (attachToParent) parent?.addView(rootView)
            return bind(rootView)
        }

        @JvmStatic
        fun bind(rootView: View): DialogContentInputBinding {
            // the id of the view being looked up, reported when it is missing
            var id = R.id.count_text
            run {
                val countText = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                id = R.id.et_content
                val etContent = ViewBindings.findChildViewById<EditText>(rootView, id) ?: return@run
                id = R.id.iv_close
                // The field is typed TextView, so the view with id iv_close must be a TextView or
                // a subclass, not an ImageView.
                val ivClose = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                id = R.id.tv_submit
                val tvSubmit = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                return DialogContentInputBinding(rootView as LinearLayout, countText, etContent, ivClose, tvSubmit)
            }
            // Example: with et_content missing, countText was already found but is discarded, and
            // the message names et_content.
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        }
    }
}
