/*
 * Binds the paint_loading view: a background view, two images, a ProgressBar and a text under a
 * ConstraintLayout root. Callers inflate the layout and pass its root to bind. bind looks up the
 * five children in order and builds the binding only if every one is found.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import color.by.number.coloring.pictures.R

/** Views of layout paint_loading that the callers use. */
class PaintLoadingBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val bgView: View,
    @JvmField val ivBack: ImageView,
    @JvmField val ivPicture: ImageView,
    @JvmField val progressBar: ProgressBar,
    @JvmField val progressText: TextView
) {
    companion object {
        @JvmStatic
        fun bind(rootView: View): PaintLoadingBinding {
            // the id of the view being looked up, reported when it is missing
            var id = R.id.bg_view
            run {
                // bg_view is requested as a plain View, so it only has to exist.
                val bgView = ViewBindings.findChildViewById<View>(rootView, id) ?: return@run
                id = R.id.iv_back
                val ivBack = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@run
                id = R.id.iv_picture
                val ivPicture = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@run
                id = R.id.progress_bar
                val progressBar = ViewBindings.findChildViewById<ProgressBar>(rootView, id) ?: return@run
                id = R.id.progress_text
                val progressText = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                // If progress_text is missing, the four views already found are dropped and the
                // exception names progress_text.
                return PaintLoadingBinding(rootView as ConstraintLayout, bgView, ivBack, ivPicture, progressBar, progressText)
            }
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        }
    }
}
