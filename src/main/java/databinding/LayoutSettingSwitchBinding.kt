/*
 * Wraps a layout_setting_switch root as a LinearLayout with no child lookups; SettingBinding binds
 * three rows through it.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import color.by.number.coloring.pictures.R

/** Views of layout layout_setting_switch that the callers use. */
class LayoutSettingSwitchBinding(
    @JvmField val root: LinearLayout
) {
    companion object {
        @JvmStatic
        fun bind(rootView: View): LayoutSettingSwitchBinding {
            // Throws ClassCastException when the row's root is not a LinearLayout.
            return LayoutSettingSwitchBinding(rootView as LinearLayout)
        }
    }
}
