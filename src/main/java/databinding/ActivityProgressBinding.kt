package databinding

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.fenlazo.view.ExcludeFontPaddingTextView
import com.google.android.material.imageview.ShapeableImageView

/** Views of layout activity_custom that the callers use. */
class ActivityProgressBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val bgTop: View,
    @JvmField val imageFrame: View,
    @JvmField val btnContinue: ExcludeFontPaddingTextView,
    @JvmField val groupLayout: ConstraintLayout,
    @JvmField val ivBack: ImageView,
    @JvmField val ivImage: ShapeableImageView,
    @JvmField val ivReset: ImageView,
    @JvmField val tvProgress: ExcludeFontPaddingTextView
)
