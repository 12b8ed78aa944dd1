package i

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.fenlazo.common_ui.roundcornerprogressbar.RoundCornerProgressBar
import com.fenlazo.view.ExcludeFontPaddingTextView

/** Views of layout daily_challenge_reward that the callers use. */
class DailyChallengeRewardBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val groupReward: Group,
    @JvmField val rewardImage: ImageView,
    @JvmField val ivSunShine: ImageView,
    @JvmField val llVideo: LinearLayout,
    @JvmField val progressBar: RoundCornerProgressBar,
    @JvmField val tvCompleteTips: ExcludeFontPaddingTextView,
    @JvmField val tvReceive: ExcludeFontPaddingTextView,
    @JvmField val rewardText: ExcludeFontPaddingTextView,
    @JvmField val progressText: ExcludeFontPaddingTextView,
    @JvmField val firstPlainView: View,
    @JvmField val secondPlainView: View
)
