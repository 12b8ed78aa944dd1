/*
 * Wraps the include_loading root as a FrameLayout. There are no child lookups, so bind can fail
 * only through the cast.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBindings
import color.by.number.coloring.pictures.R

/** Views of layout include_loading that the callers use. */
class IncludeLoadingBinding(
    @JvmField val root: FrameLayout
) {
    companion object {
        @JvmStatic
        fun bind(rootView: View): IncludeLoadingBinding {
            // Throws ClassCastException if the view passed in is not a FrameLayout.
            return IncludeLoadingBinding(rootView as FrameLayout)
        }
    }
}
