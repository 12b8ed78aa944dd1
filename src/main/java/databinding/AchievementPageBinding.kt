package databinding

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import color.by.number.coloring.pictures.view.RectCircleProgressBar

/** Views of layout fragment_achievement_page that the callers use. */
class AchievementPageBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val clRoot: ConstraintLayout,
    @JvmField val ivIcon: ImageView,
    @JvmField val llGetReward: LinearLayout,
    @JvmField val progressBar: RectCircleProgressBar,
    @JvmField val tvDesc: TextView,
    @JvmField val tvTitle: TextView,
    @JvmField val tvProgress: TextView,
    @JvmField val tvReward: TextView
)
