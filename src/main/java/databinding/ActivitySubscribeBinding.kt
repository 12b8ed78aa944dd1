package databinding

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import color.by.number.coloring.pictures.view.CenterLineTextView

/** Views of layout activity_subscribe that the callers use. */
class ActivitySubscribeBinding(
    @JvmField val root: FrameLayout,
    @JvmField val ivClose: ImageView,
    @JvmField val tvTrialDesc: TextView,
    @JvmField val rlMonthly: RelativeLayout,
    @JvmField val rlSubscribe: RelativeLayout,
    @JvmField val rlWeekly: RelativeLayout,
    @JvmField val rlYearly: RelativeLayout,
    @JvmField val subscribeNotice: RecyclerView,
    @JvmField val tvMonthlyPrimary: TextView,
    @JvmField val tvMonthlySecondary: CenterLineTextView,
    @JvmField val tvMonthlyFooter: TextView,
    @JvmField val tvMonthlyMark: AppCompatTextView,
    @JvmField val tvMonthlyTrial: TextView,
    @JvmField val tvWeeklyPrimary: TextView,
    @JvmField val tvPriceSuffix: TextView,
    @JvmField val tvMonthlyHeader: AppCompatTextView,
    @JvmField val tvWeeklyHeader: AppCompatTextView,
    @JvmField val tvYearlyHeader: AppCompatTextView,
    @JvmField val tvWeeklySecondary: CenterLineTextView,
    @JvmField val tvWeeklyFooter: TextView,
    @JvmField val tvWeeklyMark: AppCompatTextView,
    @JvmField val tvWeeklyTrial: TextView,
    @JvmField val tvYearlyPrimary: AppCompatTextView,
    @JvmField val tvYearlySecondary: CenterLineTextView,
    @JvmField val tvYearlyFooter: TextView,
    @JvmField val tvYearlyMark: AppCompatTextView,
    @JvmField val tvYearlyTrial: TextView
)
