/*
 * Binds the paint_hint_reward_dialog layout, whose only required child is a ProgressBarView under
 * a LinearLayout root. Both inflate overloads build the tree from
 * R.layout.paint_hint_reward_dialog and hand it to bind.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.view.ProgressBarView

/** Views of layout paint_hint_reward_dialog that the callers use. */
class PaintHintRewardDialogBinding(
    @JvmField val root: LinearLayout,
    @JvmField val progressBar: ProgressBarView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PaintHintRewardDialogBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PaintHintRewardDialogBinding {
            // Passing false keeps inflate from attaching, while the parent, if any, still supplies
            // layout params. The next line attaches only when attachToParent is true and parent is
            // non-null.
            val rootView = inflater.inflate(R.layout.paint_hint_reward_dialog, parent, false)
            if (attachToParent) parent?.addView(rootView)
            return bind(rootView)
        }

        @JvmStatic
        fun bind(rootView: View): PaintHintRewardDialogBinding {
            // the id of the view being looked up, reported when it is missing
            var id = R.id.progress_bar
            run {
                val progressBar = ViewBindings.findChildViewById<ProgressBarView>(rootView, id) ?: return@run
                return PaintHintRewardDialogBinding(rootView as LinearLayout, progressBar)
            }
            // Reached only if progress_bar is missing, so the message always names that id.
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        }
    }
}
