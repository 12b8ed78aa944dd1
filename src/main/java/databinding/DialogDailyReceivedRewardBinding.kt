package databinding

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.fenlazo.view.ExcludeFontPaddingTextView

/** Views of layout dialog_daily_received_reward that the callers use. */
class DialogDailyReceivedRewardBinding(
    @JvmField val root: LinearLayout,
    @JvmField val ivReward: ImageView,
    @JvmField val tvMessage: TextView,
    @JvmField val tvMultiplier: ExcludeFontPaddingTextView,
    @JvmField val tvIKnow: TextView
)
