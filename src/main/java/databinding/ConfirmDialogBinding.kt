/*
 * Inflates or binds layout confirm_dialog. Its only required child is the submit text view, and
 * binding throws a NullPointerException naming btn_submit when that view is absent.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import color.by.number.coloring.pictures.R

/** Views of layout confirm_dialog that the callers use. */
class ConfirmDialogBinding(
    @JvmField val root: LinearLayout,
    @JvmField val btnSubmit: TextView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ConfirmDialogBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ConfirmDialogBinding {
            // parent only supplies layout params for the root. The view is added to parent on the
            // next line, and only when attachToParent is true and parent is not null.
            val rootView = inflater.inflate(R.layout.confirm_dialog, parent, false)
            if (attachToParent) parent?.addView(rootView)
            return bind(rootView)
        }

        @JvmStatic
        fun bind(rootView: View): ConfirmDialogBinding {
            // the id of the view being looked up, reported when it is missing
            var id = R.id.btn_submit
            // There is a single lookup. If it is found, the holder is returned with the root cast
            // to LinearLayout. If not, control leaves run and reaches the throw.
            run {
                val btnSubmit = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                return ConfirmDialogBinding(rootView as LinearLayout, btnSubmit)
            }
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        }
    }
}
