package databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import color.by.number.coloring.pictures.view.ColoringSurefaceView
import com.fenlazo.common_ui.roundcornerprogressbar.RoundCornerProgressBar

/**
 * Views of the older painter's layout (PaintActivity.rootView) that its callbacks use; the
 * callbacks name it also `binding.ActivityHolder`. Nothing inflates it: the painter on screen is
 * NewPaintActivity's layout.
 */
class ActivityPaintBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val container: FrameLayout,
    @JvmField val loadingLayout: View,
    @JvmField val paintView: ColoringSurefaceView,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val progressBar: RoundCornerProgressBar,
    @JvmField val percentText: TextView,
    @JvmField val rewardTip: ImageView,
    @JvmField val hideView: View,
    @JvmField val guideView: View
) {
    @JvmField
    val constraintLayout: ConstraintLayout = root
    @JvmField
    val contentView: ColoringSurefaceView = paintView
    @JvmField
    val view: ColoringSurefaceView = paintView
    @JvmField
    val rewardView: ImageView = rewardTip
}
