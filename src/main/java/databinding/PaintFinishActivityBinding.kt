package databinding

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout

/** Views of layout paint_finish_activity that the callers use. */
class PaintFinishActivityBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val contentImage: ImageView
)
