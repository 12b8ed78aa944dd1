package i

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import color.by.number.coloring.pictures.R

/** Views of layout layout_action_item that the callers use. */
class ActionItemBinding(
    @JvmField val root: LinearLayout,
    @JvmField val icon: ImageView,
    @JvmField val label: TextView
) {
    companion object {
        @JvmStatic
        fun bind(rootView: View): ActionItemBinding {
            // the id of the view being looked up, reported when it is missing
            var id = R.id.icon
            run {
                val icon = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@run
                id = R.id.label
                val label = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                return ActionItemBinding(rootView as LinearLayout, icon, label)
            }
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        }
    }
}
