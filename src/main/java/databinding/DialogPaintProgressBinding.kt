package databinding

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/** Views of layout dialog_paint_progress that the callers use. */
class DialogPaintProgressBinding(
    @JvmField val root: LinearLayout,
    @JvmField val ivClose: ImageView,
    @JvmField val llWatchAd: LinearLayout,
    @JvmField val tvText: TextView
)
