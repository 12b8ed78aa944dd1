package databinding

import android.widget.ImageView
import android.widget.LinearLayout

/** Views of layout include_tab that the callers use. */
class IncludeTabBinding(
    @JvmField val root: LinearLayout,
    @JvmField val lastPaintLayout: LinearLayout,
    @JvmField val lastPaintImage: ImageView
)
