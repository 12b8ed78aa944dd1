package databinding

import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.fenlazo.view.ExcludeFontPaddingTextView

/** Views of layout common_string_dialog that the callers use. */
class CommonStringDialogBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val content: ExcludeFontPaddingTextView,
    @JvmField val ivClose: ImageView,
    @JvmField val title: AppCompatTextView,
    @JvmField val tvCount: ExcludeFontPaddingTextView
)
