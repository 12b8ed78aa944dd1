package databinding

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

/** Views of layout activity_achievement_dialog that the callers use. */
class ActivityAchievementDialogBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val ivAchievementIcon: ImageView,
    @JvmField val ivClose: ImageView,
    @JvmField val ivShare: ImageView,
    @JvmField val group: Group,
    @JvmField val llReward: LinearLayout,
    @JvmField val tvName: AppCompatTextView,
    @JvmField val tvDescription: AppCompatTextView,
    @JvmField val tvProgressDesc: AppCompatTextView,
    @JvmField val tvPercent: TextView,
    @JvmField val tvReward: TextView
)
