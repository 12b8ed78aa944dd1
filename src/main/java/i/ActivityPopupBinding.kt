package i

import android.widget.ImageView
import android.widget.LinearLayout

/** Views of layout activity_popup that the callers use. */
class ActivityPopupBinding(
    @JvmField val root: LinearLayout,
    @JvmField val img: ImageView,
    @JvmField val ivClose: ImageView
)
