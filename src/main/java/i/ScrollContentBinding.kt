/*
 * Holds three child views of a FrameLayout root. bind looks them up by id in the order cover,
 * color_filter, content_gradient. The first one that is missing stops the lookup, and the
 * NullPointerException names that view's resource.
 */
package i

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBindings
import color.by.number.coloring.pictures.R

/** Views of layout scroll_content that the callers use. */
class ScrollContentBinding(
    @JvmField val root: FrameLayout,
    @JvmField val cover: ImageView,
    @JvmField val colorFilter: ImageView,
    @JvmField val contentGradient: View
) {
    companion object {
        @JvmStatic
        fun bind(rootView: View): ScrollContentBinding {
            // the id of the view being looked up, reported when it is missing
            var id = R.id.cover
            // A failed lookup leaves only this run block, with id still naming the view that was
            // not found. The return below leaves bind itself.
            run {
                val cover = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@run
                id = R.id.color_filter
                val colorFilter = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@run
                id = R.id.content_gradient
                val contentGradient = ViewBindings.findChildViewById<View>(rootView, id) ?: return@run
                // The cast throws ClassCastException if the root is not a FrameLayout.
                return ScrollContentBinding(rootView as FrameLayout, cover, colorFilter, contentGradient)
            }
            // Reached only when one of the three lookups failed.
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        }
    }
}
