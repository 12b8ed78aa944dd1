/*
 * Finds the daily challenge panel's three child views by id and wraps them together with the
 * panel's root. The finished page's binding calls bind on the view it finds for that panel.
 */
package bindings

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import color.by.number.coloring.pictures.R

/** Views of layout layout_daily_challenge (the finished page's daily challenge) that the callers use. */
class LayoutDailyChallengeBinding(
    @JvmField val root: LinearLayout,
    @JvmField val progressBar: ProgressBar,
    @JvmField val rewardView: ImageView,
    @JvmField val tvProgress: TextView
) {
    companion object {
        @JvmStatic
        fun bind(rootView: View): LayoutDailyChallengeBinding {
            // the id of the view being looked up, reported when it is missing
            var id = R.id.progress_bar
            // Each failed lookup jumps out of this block with id still set to the missing view,
            // for the message below.
            run {
                val progressBar = ViewBindings.findChildViewById<ProgressBar>(rootView, id) ?: return@run
                id = R.id.reward_view
                val rewardView = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@run
                id = R.id.tv_progress
                val tvProgress = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                // Reached only when all three views exist. The root must be a LinearLayout, or the
                // cast throws.
                return LayoutDailyChallengeBinding(rootView as LinearLayout, progressBar, rewardView, tvProgress)
            }
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        }
    }
}
