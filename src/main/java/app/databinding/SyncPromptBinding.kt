package app.databinding

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.fenlazo.view.ExcludeFontPaddingTextView

/** Views of layout sync_prompt that the callers use. */
class SyncPromptBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val message: ExcludeFontPaddingTextView,
    @JvmField val ivClose: ImageView,
    @JvmField val tvDownload: TextView,
    @JvmField val tvNoAsk: ExcludeFontPaddingTextView,
    @JvmField val tvUpload: ExcludeFontPaddingTextView
)
