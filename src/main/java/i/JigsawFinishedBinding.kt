package i

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.imageview.ShapeableImageView

/** Views of layout jigsaw_finished that the callers use. */
class JigsawFinishedBinding(
    @JvmField val root: LinearLayout,
    @JvmField val contentLayout: ConstraintLayout,
    @JvmField val iv1: ShapeableImageView,
    @JvmField val iv2: ShapeableImageView,
    @JvmField val iv3: ShapeableImageView,
    @JvmField val iv4: ShapeableImageView,
    @JvmField val ivBack: ImageView,
    @JvmField val ivRemoveWaterMask: ImageView,
    @JvmField val layoutDownload: ActionItemBinding,
    @JvmField val layoutShare: ActionItemBinding,
    @JvmField val toast: JigsawToastBinding,
    @JvmField val tvDescription: TextView,
    @JvmField val tvNextPage: TextView,
    @JvmField val tvTitle: TextView
)
