/*
 * Inflates or binds layout daily_image_list and gives typed access to a fragment container, a
 * RecyclerView and the included top bar. bind looks them up in that order, wraps the top bar
 * include with LayoutTopBarBinding.bind, and throws for the first one that is missing.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentContainerView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import color.by.number.coloring.pictures.R

/** Views of layout daily_image_list that the callers use. */
class DailyImageListBinding(
    @JvmField val root: FrameLayout,
    @JvmField val fragmentContainer: FragmentContainerView,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val viewTopBar: LayoutTopBarBinding
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DailyImageListBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DailyImageListBinding {
            // Inflated unattached, so the call returns this layout's FrameLayout root. Attaching,
            // if requested, is a separate addView call below.
            val rootView = inflater.inflate(R.layout.daily_image_list, parent, false)
            if (attachToParent) parent?.addView(rootView)
            return bind(rootView)
        }

        @JvmStatic
        fun bind(rootView: View): DailyImageListBinding {
            // the id of the view being looked up, reported when it is missing
            var id = R.id.fragment_container
            run {
                val fragmentContainer = ViewBindings.findChildViewById<FragmentContainerView>(rootView, id) ?: return@run
                id = R.id.recycler_view
                val recyclerView = ViewBindings.findChildViewById<RecyclerView>(rootView, id) ?: return@run
                id = R.id.view_top_bar
                // The include is found by its include id, and its whole root is passed to
                // LayoutTopBarBinding.bind.
                val viewTopBarView = ViewBindings.findChildViewById<View>(rootView, id) ?: return@run
                val viewTopBar = LayoutTopBarBinding.bind(viewTopBarView)
                return DailyImageListBinding(rootView as FrameLayout, fragmentContainer, recyclerView, viewTopBar)
            }
            // Example: fragment_container and recycler_view are found but view_top_bar is absent,
            // so id was last set to R.id.view_top_bar and the message names it.
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        }
    }
}
