package databinding

import android.webkit.WebView
import android.widget.LinearLayout
import androidx.core.widget.ContentLoadingProgressBar

/** Views of layout activity_web that the callers use. */
class ActivityWebBinding(
    @JvmField val root: LinearLayout,
    @JvmField val layout: LinearLayout,
    @JvmField val progressBar: ContentLoadingProgressBar,
    @JvmField val viewTopTitle: ViewTitleBinding,
    @JvmField val webView: WebView
)
