/*
 * Builds a settings screen from an inflated view binding and fills it from the shared preferences
 * returned by AppConfig. Two switches, two reusable switch rows and a group of four hint radio
 * buttons each show a stored value. A missing key shows as true, or as hint type 3 for the radio
 * buttons. Each control then gets a listener object or a click subscriber that handles later taps,
 * with clicks throttled to one per second. initLayout must run before initData, because mBinding
 * is only assigned in initLayout.
 */
package color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.ui.mine

import actions.AutoSwitchListener
import actions.ClickAction
import actions.FinishedImgSwitchListener
import actions.HintOneClick
import actions.HintTwoClick
import actions.LongClickSwitchListener
import actions.ShakeSwitchListener
import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.media.R
import base.BaseActivity
import databinding.SettingBinding
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.view.SwitchView
import com.blankj.utilcode.util.AppUtils
import com.jakewharton.rxbinding4.view.clicks
import config.AppConfig
import consumers.HintThreeClick
import ext.isNullOrZero
import handlers.HintFourClick
import java.util.concurrent.TimeUnit

class SettingActivity : BaseActivity() {
    /**
     * Assigned only in initLayout, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mBinding: SettingBinding

    override fun initLayout(): View {
        mBinding = SettingBinding.inflate(layoutInflater)
        return mBinding.root
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // throttleFirst passes the first click and drops any others within the next second. For
        // taps at 0 s, 0.4 s and 1.2 s, only the first and third reach the subscriber. Across the
        // four ClickAction subscriptions in this method, only the number passed in differs: 0
        // here, then 1 to 3 below.
        mBinding.viewTopBAr.ivBack.clicks()
            .throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe(ClickAction(this, 0))

        mBinding.viewTopBAr.tvTitle.text = getString(2131886763)
        mBinding.switchShake.setOpened(AppConfig.get().sp().getBoolean("sp_shake", true))
        mBinding.switchShake.setOnStateChangedListener(ShakeSwitchListener())
        // A stored value outside 1..4 matches no branch and leaves every hint button unchecked,
        // while an absent key selects the third.
        when (AppConfig.get().sp().getInt("hint_type", 3)) {
            1 -> mBinding.rbHint1.isChecked = true
            2 -> mBinding.rbHint2.isChecked = true
            3 -> mBinding.rbHint3.isChecked = true
            4 -> mBinding.rbHint4.isChecked = true
        }

        // Nothing in this method writes hint_type, and each of the four subscribers receives only
        // the throttled clicks of its own button.
        mBinding.rbHint1.clicks()
            .throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe(HintOneClick)

        mBinding.rbHint2.clicks()
            .throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe(HintTwoClick)

        mBinding.rbHint3.clicks()
            .throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe(HintThreeClick)

        mBinding.rbHint4.clicks()
            .throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe(HintFourClick)

        mBinding.switchLongClick.setOpened(AppConfig.get().sp()
            .getBoolean("is_long_click_switch_color", true))
        mBinding.switchLongClick.setOnStateChangedListener(LongClickSwitchListener())

        // Switch row: icon and text are hidden when absent
        val hideFinishedImg = AppConfig.get().sp().getBoolean("hide_finished_img", true)
        val finishedImgView = mBinding.showFinishedImgSwitch.root
        val finishedImgIcon: Int? = 2131689595
        val finishedImgText = getString(2131886664)
        val finishedImgListener = FinishedImgSwitchListener()
        // Both rows look up icon, text and switch by the same ids, so each included layout must
        // contain all three. If one is missing, findViewById returns null and the assignment to a
        // non-null type throws.
        val finishedImgIconView: ImageView = finishedImgView.findViewById(R.id.icon)
        val finishedImgTextView: TextView = finishedImgView.findViewById(R.id.text)
        val finishedImgSwitchView: SwitchView = finishedImgView.findViewById(2131362876)
        // The !! below relies on a false result here meaning the id is non-null.
        if (isNullOrZero(finishedImgIcon)) {
            finishedImgIconView.visibility = View.GONE
        } else {
            finishedImgIconView.visibility = View.VISIBLE
            finishedImgIconView.setImageResource(finishedImgIcon!!)
        }
        if (finishedImgText.isBlank()) {
            finishedImgTextView.visibility = View.GONE
        } else {
            finishedImgTextView.visibility = View.VISIBLE
            finishedImgTextView.text = finishedImgText
        }
        // The switch shows the stored value, which is true when hide_finished_img has never been
        // written.
        finishedImgSwitchView.setOpened(hideFinishedImg)
        finishedImgSwitchView.setOnStateChangedListener(finishedImgListener)

        // This row repeats the steps of the row above with its own preference key, icon, text and
        // listener.
        val autoSwitchColor = AppConfig.get().sp().getBoolean("auto_switch_color", true)
        val autoSwitchView = mBinding.autoSwitchColor.root
        val autoSwitchIcon: Int? = 2131689596
        val autoSwitchText = getString(2131886647)
        val autoSwitchListener = AutoSwitchListener()
        val autoSwitchIconView: ImageView = autoSwitchView.findViewById(R.id.icon)
        val autoSwitchTextView: TextView = autoSwitchView.findViewById(R.id.text)
        val autoSwitchSwitchView: SwitchView = autoSwitchView.findViewById(2131362876)
        if (isNullOrZero(autoSwitchIcon)) {
            autoSwitchIconView.visibility = View.GONE
        } else {
            autoSwitchIconView.visibility = View.VISIBLE
            autoSwitchIconView.setImageResource(autoSwitchIcon!!)
        }
        if (autoSwitchText.isBlank()) {
            autoSwitchTextView.visibility = View.GONE
        } else {
            autoSwitchTextView.visibility = View.VISIBLE
            autoSwitchTextView.text = autoSwitchText
        }
        autoSwitchSwitchView.setOpened(autoSwitchColor)
        autoSwitchSwitchView.setOnStateChangedListener(autoSwitchListener)

        mBinding.tvScore.clicks()
            .throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe(ClickAction(this, 1))
        mBinding.tvPrivate.clicks()
            .throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe(ClickAction(this, 2))
        mBinding.tvProtocol.clicks()
            .throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe(ClickAction(this, 3))
        // Built from the app's version name with a "v " prefix, and the SetTextI18n suppression on
        // initData covers this concatenation.
        mBinding.tvVersion.text = "v ${AppUtils.getAppVersionName()}"
    }

    override fun initEvent() {

    }

}
