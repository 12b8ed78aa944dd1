/*
 * Binds layout fragment_list, whose FrameLayout root must hold a RecyclerView with id
 * recyclerView. inflate builds the view and hands it to bind, which throws a NullPointerException
 * naming that id when the RecyclerView is absent.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import color.by.number.coloring.pictures.R

/** Views of layout fragment_list that the callers use. */
class FragmentMineBinding(
    @JvmField val root: FrameLayout,
    @JvmField val recyclerView: RecyclerView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentMineBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentMineBinding {
            // The layout is inflated unattached and added only when attachToParent is true and a
            // parent exists.
            val rootView = inflater.inflate(R.layout.fragment_list, parent, false)
            if (attachToParent) parent?.addView(rootView)
            return bind(rootView)
        }

        @JvmStatic
        fun bind(rootView: View): FragmentMineBinding {
            // the id of the view being looked up, reported when it is missing
            var id = R.id.recyclerView
            run {
                // This is the only required child, and its absence falls through to the throw
                // below.
                val recyclerView = ViewBindings.findChildViewById<RecyclerView>(rootView, id) ?: return@run
                return FragmentMineBinding(rootView as FrameLayout, recyclerView)
            }
            // The thrown message carries the resource name of recyclerView, the id still held when
            // the lookup failed.
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        }
    }
}
