/*
 * Binds one item_subscribe_plan view: a check image and six text views under a LinearLayout root.
 * Callers inflate the item themselves and pass its root to bind. bind resolves all seven children
 * up front and throws if any is absent.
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

/** Views of layout item_subscribe_plan that the callers use. */
class ItemSubscribePlanBinding(
    @JvmField val root: LinearLayout,
    @JvmField val ivCheck: ImageView,
    @JvmField val tvDesc: TextView,
    @JvmField val tvDiscount: TextView,
    @JvmField val tvOriginPrice: TextView,
    @JvmField val tvPrice: TextView,
    @JvmField val tvTips: TextView,
    @JvmField val tvUnit: TextView
) {
    companion object {
        @JvmStatic
        fun bind(rootView: View): ItemSubscribePlanBinding {
            // the id of the view being looked up, reported when it is missing
            var id = R.id.iv_check
            // If a layout lacks tv_tips, the first five lookups succeed and id ends at tv_tips.
            // return@run then skips tv_unit and the constructor, and the exception names tv_tips.
            run {
                val ivCheck = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@run
                id = R.id.tv_desc
                val tvDesc = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                id = R.id.tv_discount
                val tvDiscount = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                id = R.id.tv_origin_price
                val tvOriginPrice = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                id = R.id.tv_price
                val tvPrice = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                id = R.id.tv_tips
                val tvTips = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                id = R.id.tv_unit
                val tvUnit = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                // The arguments are positional, and six of them are TextViews, so reordering them
                // would swap fields without any compile error. The root must be a LinearLayout.
                return ItemSubscribePlanBinding(rootView as LinearLayout, ivCheck, tvDesc, tvDiscount, tvOriginPrice, tvPrice, tvTips, tvUnit)
            }
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        }
    }
}
