/*
 * Holds the painting screen's views as constructor fields. The getters below give the painter
 * layout, root, loading container and gift icon a second name each, so callers written against
 * either name reach the same view.
 */
package databinding

import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentContainerView
import androidx.recyclerview.widget.RecyclerView
import color.by.number.coloring.pictures.view.paint.FillColorLayout
import com.fenlazo.common_ui.roundcornerprogressbar.RoundCornerProgressBar
import com.fenlazo.view.ExcludeFontPaddingTextView

/** Views of layout activity_new_paint that the callers use. */
class ActivityNewPaintBinding(
    @JvmField val root: FrameLayout,
    @JvmField val adView: FrameLayout,
    @JvmField val fillColorLayout: FillColorLayout,
    @JvmField val fragmentContainer: FragmentContainerView,
    @JvmField val ivAdGift: ImageView,
    @JvmField val ivBack: ImageView,
    @JvmField val ivScaleReduction: ImageView,
    @JvmField val ivTips: ImageView,
    @JvmField val progressBar: RoundCornerProgressBar,
    @JvmField val rvColors: RecyclerView,
    @JvmField val tvProgress: ExcludeFontPaddingTextView,
    @JvmField val tvTips: ExcludeFontPaddingTextView
) {
    /**
     * Each alias is a getter with no backing field, so every read returns the very object that was
     * passed to the constructor for the field it names.
     */
    val paintView: FillColorLayout
        get() = fillColorLayout
    val rootLayout: FrameLayout
        get() = root
    val loadingContainer: FragmentContainerView
        get() = fragmentContainer
    val giftView: ImageView
        get() = ivAdGift
}
