/*
 * Inflates or binds layout dialog_vip_daily_reward: a close image plus content and button text
 * views. bind looks them up in that order and builds the holder only when all three are present.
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

/** Views of layout dialog_vip_daily_reward that the callers use. */
class DialogVipDailyRewardBinding(
    @JvmField val root: LinearLayout,
    @JvmField val ivClose: ImageView,
    @JvmField val tvContent: TextView,
    @JvmField val tvButton: TextView
) {
    companion object {
        /**
         * Inflates with no parent, so the root gets no layout params from a parent and stays
         * unattached.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogVipDailyRewardBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogVipDailyRewardBinding {
            // Attaching is left to the following line, so inflate returns the LinearLayout root
            // rather than parent.
            val rootView = inflater.inflate(R.layout.dialog_vip_daily_reward, parent, false)
            if (attachToParent) parent?.addView(rootView)
            return bind(rootView)
        }

        @JvmStatic
        fun bind(rootView: View): DialogVipDailyRewardBinding {
            // the id of the view being looked up, reported when it is missing
            var id = R.id.iv_close
            run {
                val ivClose = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@run
                id = R.id.tv_content
                val tvContent = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                id = R.id.tv_button
                val tvButton = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                return DialogVipDailyRewardBinding(rootView as LinearLayout, ivClose, tvContent, tvButton)
            }
            // Example: a layout without tv_button gets as far as tv_content and then fails with a
            // message naming tv_button.
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        }
    }
}
