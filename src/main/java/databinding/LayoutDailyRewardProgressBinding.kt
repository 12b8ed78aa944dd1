/*
 * Binds the layout_daily_reward_progress view: the images iv_gift_2, iv_gift_4 and iv_gift_light,
 * a ProgressBar and two text views inside a LinearLayout root. bind is the only entry point and
 * expects an already inflated view. It resolves the six children in declaration order and returns
 * a binding only when all are present.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import color.by.number.coloring.pictures.R

/** Views of layout layout_daily_reward_progress that the callers use. */
class LayoutDailyRewardProgressBinding(
    @JvmField val root: LinearLayout,
    @JvmField val ivGift2: ImageView,
    @JvmField val ivGift4: ImageView,
    @JvmField val ivGiftLight: ImageView,
    @JvmField val progressBar: ProgressBar,
    @JvmField val tvDesc: TextView,
    @JvmField val tvProgress: TextView
) {
    companion object {
        @JvmStatic
        fun bind(rootView: View): LayoutDailyRewardProgressBinding {
            // the id of the view being looked up, reported when it is missing
            var id = R.id.iv_gift_2
            // Each lookup reassigns id before searching. So the NullPointerException thrown after
            // the block names the lookup that returned null, never an earlier one that succeeded.
            run {
                val ivGift2 = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@run
                id = R.id.iv_gift_4
                val ivGift4 = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@run
                id = R.id.iv_gift_light
                val ivGiftLight = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@run
                id = R.id.progress_bar
                val progressBar = ViewBindings.findChildViewById<ProgressBar>(rootView, id) ?: return@run
                id = R.id.tv_desc
                val tvDesc = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                id = R.id.tv_progress
                val tvProgress = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                // A root that is not a LinearLayout throws ClassCastException here, even though
                // every child was found.
                return LayoutDailyRewardProgressBinding(rootView as LinearLayout, ivGift2, ivGift4, ivGiftLight, progressBar, tvDesc, tvProgress)
            }
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        }
    }
}
