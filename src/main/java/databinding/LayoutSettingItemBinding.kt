/*
 * Binds one layout_setting_item view, an icon and a text inside a LinearLayout root.
 * SettingBinding calls bind once per row. Each lookup starts from that row's own root, so rows
 * that reuse iv_icon and tv_text resolve to their own children.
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

/** Views of layout layout_setting_item that the callers use. */
class LayoutSettingItemBinding(
    @JvmField val root: LinearLayout,
    @JvmField val ivIcon: ImageView,
    @JvmField val tvText: TextView
) {
    companion object {
        @JvmStatic
        fun bind(rootView: View): LayoutSettingItemBinding {
            // the id of the view being looked up, reported when it is missing
            var id = R.id.iv_icon
            run {
                val ivIcon = ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@run
                id = R.id.tv_text
                val tvText = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@run
                return LayoutSettingItemBinding(rootView as LinearLayout, ivIcon, tvText)
            }
            // The message names iv_icon or tv_text, whichever lookup missed first.
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        }
    }
}
