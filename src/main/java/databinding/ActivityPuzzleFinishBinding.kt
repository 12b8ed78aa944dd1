/*
 * Inflates or binds layout activity_puzzle_finish and exposes its views as fields. Both inflate
 * overloads end in bind. bind looks up seven children in declaration order and either returns the
 * full holder or throws for the first id it cannot find.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.view.BottomShareLayout

/** Views of layout activity_puzzle_finish that the callers use. */
class ActivityPuzzleFinishBinding(
    @JvmField val root: LinearLayout,
    @JvmField val ivIcon: ImageView,
    @JvmField val ivSunShine: ImageView,
    @JvmField val shareLayout: BottomShareLayout,
    @JvmField val tvClaim: TextView,
    @JvmField val tvCoins: TextView,
    @JvmField val tvCount: TextView,
    @JvmField val tvName: TextView
) {
    companion object {
        /**
         * Has no parent, so any layout_ attributes on the layout's root element have nothing to
         * resolve against and are dropped.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityPuzzleFinishBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityPuzzleFinishBinding {
            // inflate never attaches here. parent is passed only so the root's layout params are
            // built for it, and attaching is done on the next line, so bind gets this layout's own
            // root either way.
            val rootView = inflater.inflate(R.layout.activity_puzzle_finish, parent, false)
            // If attachToParent is true but parent is null, nothing is added, and the detached
            // root is still bound and returned.
            if (attachToParent) parent?.addView(rootView)
            return bind(rootView)
        }

        @JvmStatic
        fun bind(rootView: View): ActivityPuzzleFinishBinding {
            // the id of the view being looked up, reported when it is missing
            var id = R.id.iv_icon
            run {
                val ivIcon = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@run
                id = R.id.iv_sun_shine
                val ivSunShine = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@run
                id = R.id.share_layout
                val shareLayout = ViewBindings.findChildViewById<BottomShareLayout>(rootView, id) ?: return@run
                id = R.id.tv_claim
                val tvClaim = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                id = R.id.tv_coins
                val tvCoins = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                id = R.id.tv_count
                val tvCount = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                id = R.id.tv_name
                val tvName = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                return ActivityPuzzleFinishBinding(rootView as LinearLayout, ivIcon, ivSunShine, shareLayout, tvClaim, tvCoins, tvCount, tvName)
            }
            // Example: every view up to tv_coins is found and tv_count is missing, so id holds
            // R.id.tv_count, tv_name is never looked up, and the message names tv_count.
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        }
    }
}
