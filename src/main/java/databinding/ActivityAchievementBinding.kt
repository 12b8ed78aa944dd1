/*
 * Gives typed access to the achievement screen's back button and list. The inflate overloads
 * create activity_achievement and hand the root to bind, which looks each view up by id and fails
 * with that id's resource name when one is absent.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import color.by.number.coloring.pictures.R

/** Views of layout activity_achievement that the callers use. */
class ActivityAchievementBinding(
    @JvmField val root: LinearLayout,
    @JvmField val backButton: ImageView,
    @JvmField val recyclerView: RecyclerView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityAchievementBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityAchievementBinding {
            // The layout is inflated against parent without being attached, so it gets the
            // parent's layout params; attaching happens on the next line, and only on request.
            val rootView = inflater.inflate(R.layout.activity_achievement, parent, false)
            if (attachToParent) parent?.addView(rootView)
            return bind(rootView)
        }

        @JvmStatic
        fun bind(rootView: View): ActivityAchievementBinding {
            // the id of the view being looked up, reported when it is missing
            var id = R.id.back_button
            // A lookup that returns null leaves only this run block, not bind, so control reaches
            // the throw with id still naming the view that was not found.
            run {
                val backButton = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@run
                id = R.id.recycler_view
                val recyclerView = ViewBindings.findChildViewById<RecyclerView>(rootView, id) ?: return@run
                return ActivityAchievementBinding(rootView as LinearLayout, backButton, recyclerView)
            }
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        }
    }
}
