package app.databinding

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.fenlazo.common_ui.roundcornerprogressbar.RoundCornerProgressBar
import com.fenlazo.view.ExcludeFontPaddingTextView
import com.google.android.material.imageview.ShapeableImageView

/** Views of layout download_img that the callers use. */
class DownloadImgBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val container: View,
    @JvmField val frameView: View,
    @JvmField val imageView: ShapeableImageView,
    @JvmField val progressBar: RoundCornerProgressBar,
    @JvmField val progressText: ExcludeFontPaddingTextView
)
