/*
 * Binds the free_trial_dialog layout: inflate creates the view tree, and bind resolves the image
 * iv_arrow and the texts tv_content and tv_upgrade under a LinearLayout root. The lookups run in
 * that order, and the first missing id stops the search and is named in a NullPointerException.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import color.by.number.coloring.pictures.R

/** Views of layout free_trial_dialog that the callers use. */
class FreeTrialDialogBinding(
    @JvmField val root: LinearLayout,
    @JvmField val ivArrow: ImageView,
    @JvmField val tvContent: TextView,
    @JvmField val tvUpgrade: TextView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FreeTrialDialogBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FreeTrialDialogBinding {
            val rootView = inflater.inflate(R.layout.free_trial_dialog, parent, false)
            // Adds the view to parent only when a parent is given and attachToParent is true;
            // inflation itself never attaches.
            if (attachToParent) parent?.addView(rootView)
            return bind(rootView)
        }

        @JvmStatic
        fun bind(rootView: View): FreeTrialDialogBinding {
            // the id of the view being looked up, reported when it is missing
            var id = R.id.iv_arrow
            run {
                val ivArrow = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@run
                id = R.id.tv_content
                val tvContent = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                id = R.id.tv_upgrade
                val tvUpgrade = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                // Every id was found; the root must still be a LinearLayout, or this cast throws
                // ClassCastException.
                return FreeTrialDialogBinding(rootView as LinearLayout, ivArrow, tvContent, tvUpgrade)
            }
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        }
    }
}
