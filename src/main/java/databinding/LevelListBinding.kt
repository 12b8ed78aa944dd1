/*
 * Binds the level_list layout: a RecyclerView and an included top bar under a LinearLayout root.
 * inflate creates the tree and bind resolves it. bind hands the top bar's own children to
 * LayoutTopBarBinding.bind, so the result nests one binding inside another.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import color.by.number.coloring.pictures.R

/** Views of layout level_list that the callers use. */
class LevelListBinding(
    @JvmField val root: LinearLayout,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val viewTopBar: LayoutTopBarBinding
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): LevelListBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LevelListBinding {
            val rootView = inflater.inflate(R.layout.level_list, parent, false)
            // Attaches by hand only when asked to and a parent exists.
            if (attachToParent) parent?.addView(rootView)
            return bind(rootView)
        }

        @JvmStatic
        fun bind(rootView: View): LevelListBinding {
            // the id of the view being looked up, reported when it is missing
            var id = R.id.recycler_view
            run {
                val recyclerView = ViewBindings.findChildViewById<RecyclerView>(rootView, id) ?: return@run
                id = R.id.view_top_bar
                // The include is found as a plain View by its include id. Its inner iv_back and
                // tv_title are then found by LayoutTopBarBinding, and any exception it throws
                // propagates instead of this method's own throw.
                val viewTopBarView = ViewBindings.findChildViewById<View>(rootView, id) ?: return@run
                val viewTopBar = LayoutTopBarBinding.bind(viewTopBarView)
                return LevelListBinding(rootView as LinearLayout, recyclerView, viewTopBar)
            }
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        }
    }
}
