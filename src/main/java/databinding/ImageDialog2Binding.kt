package databinding

import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import color.by.number.coloring.pictures.view.DiamondTitleView
import com.fenlazo.view.ExcludeFontPaddingTextView
import com.google.android.material.imageview.ShapeableImageView

/** Views of layout image_dialog2 that the callers use. */
class ImageDialog2Binding(
    @JvmField val root: ConstraintLayout,
    @JvmField val image: ShapeableImageView,
    @JvmField val ivClose: ImageView,
    @JvmField val llBtn: LinearLayout,
    @JvmField val tvCount: ExcludeFontPaddingTextView,
    @JvmField val diamond: DiamondTitleView
)
