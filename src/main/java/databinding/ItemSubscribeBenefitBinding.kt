/*
 * Binds one item_subscribe_benefit view, resolving the text desc, the icon iv_icon and the title
 * tv_title under a LinearLayout root. Only bind exists, so the caller inflates the item and passes
 * its root in; each call does the three lookups once.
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

/** Views of layout item_subscribe_benefit that the callers use. */
class ItemSubscribeBenefitBinding(
    @JvmField val root: LinearLayout,
    @JvmField val desc: TextView,
    @JvmField val ivIcon: ImageView,
    @JvmField val tvTitle: TextView
) {
    companion object {
        @JvmStatic
        fun bind(rootView: View): ItemSubscribeBenefitBinding {
            // the id of the view being looked up, reported when it is missing
            var id = R.id.desc
            // A miss at any step exits the run block, and the throw below reports whichever of
            // desc, iv_icon or tv_title id holds at that moment.
            run {
                val desc = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                id = R.id.iv_icon
                val ivIcon = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@run
                id = R.id.tv_title
                val tvTitle = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                return ItemSubscribeBenefitBinding(rootView as LinearLayout, desc, ivIcon, tvTitle)
            }
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        }
    }
}
