/*
 * Binds the layout_top_bar view, an icon iv_back and a title tv_title under a ConstraintLayout
 * root. LevelListBinding and SettingBinding pass their included top bar view to bind. A missing
 * child here therefore raises its own NullPointerException from inside their lookups.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import color.by.number.coloring.pictures.R

/** Views of layout layout_top_bar that the callers use. */
class LayoutTopBarBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val ivBack: ImageView,
    @JvmField val tvTitle: TextView
) {
    companion object {
        @JvmStatic
        fun bind(rootView: View): LayoutTopBarBinding {
            // the id of the view being looked up, reported when it is missing
            var id = R.id.iv_back
            run {
                val ivBack = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@run
                id = R.id.tv_title
                val tvTitle = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                // The root of the included top bar must be a ConstraintLayout, or this cast throws
                // ClassCastException.
                return LayoutTopBarBinding(rootView as ConstraintLayout, ivBack, tvTitle)
            }
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        }
    }
}
