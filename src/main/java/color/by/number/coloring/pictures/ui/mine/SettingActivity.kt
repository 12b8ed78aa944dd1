/*
 * Builds a settings screen whose controls start from values stored in KvStore and whose taps go to
 * separate consumer and listener objects. createContentView inflates the binding and assigns
 * mBinding, which every other method reads, so it has to run before them. initViews fills in the
 * rows, sets the initial switch and radio states, shows the app version and subscribes most
 * clicks; initListeners adds the title and version taps and the debug long-press.
 * refreshLogoutVisibility reads the stored user id again on each call to show or hide the logout
 * block.
 */
package color.by.number.coloring.pictures.ui.mine

import action.AutoSwitchAction
import app.analytics.events.AppEventsHelper
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import androidx.activity.viewModels
import base.BaseActivity
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.view.setupSwitchRow
import com.jakewharton.rxbinding4.view.clicks
import app.core.KvStore
import databinding.SettingBinding
import app.dispatch2.ActionConsumer
import app.dispatch2.EventRouter
import app.handlers.PaintLifecycleConsumer
import app.handlers.PaintPageConsumer
import app.handlers.ResultConsumer
import listener.StateChangeListener
import mine.LongClickSwitchColorListener
import app.mine.PageState
import mine.QueryParams
import mine.QueryResult
import mine.RewardRefreshEvent
import mine.SettingClickConsumer
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class SettingActivity : BaseActivity() {

    val viewModel by viewModels<PageState>()
    /**
     * Assigned only in createContentView; reading it before then throws
     * UninitializedPropertyAccessException, because it is lateinit.
     */
    lateinit var mBinding: SettingBinding

    override fun createContentView(): View {
        mBinding = SettingBinding.inflate(layoutInflater)
        return mBinding.root
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        mBinding.viewTopBar.root.setBackgroundColor(Color.WHITE)
        // throttleFirst passes only the first click in each one-second window, so a quick double
        // tap reaches the consumer once; the other one-second subscriptions below work the same
        // way.
        mBinding.viewTopBar.ivBack.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(QueryParams(this, 0))
        mBinding.viewTopBar.tvTitle.text = resources.getString(R.string.str_setting_title)
        refreshLogoutVisibility()
        // A missing "sp_shake" key counts as true, so the switch starts opened on a fresh install.
        val shakeSwitch = KvStore.getInstance().getBooleanOrDefault("sp_shake", true)
        mBinding.shakeSwitch.setOpened(shakeSwitch)
        mBinding.shakeSwitch.setOnStateChangedListener(StateChangeListener())
        // With no stored "hint_type" the default 3 checks rbHint3; any stored value outside 1 to 4
        // leaves all four buttons unchecked.
        when (KvStore.getInstance().getInt("hint_type", 3)) {
            1 -> mBinding.rbHint1.isChecked = true
            2 -> mBinding.rbHint2.isChecked = true
            3 -> mBinding.rbHint3.isChecked = true
            4 -> mBinding.rbHint4.isChecked = true
            else -> { /* no-op */ }
        }
        // Each hint button has its own consumer, so the value saved for a choice depends on that
        // consumer and not on this activity.
        mBinding.rbHint1.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(ResultConsumer.hintConfigHandler)
        mBinding.rbHint2.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(ActionConsumer.KIND_2)
        mBinding.rbHint3.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(PaintLifecycleConsumer.blueHintConfigHandler)
        mBinding.rbHint4.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(PaintPageConsumer.grayHintConfigHandler)
        // Each switch row starts from its stored flag, which is true when the key is absent, and
        // reports changes to the listener passed last.
        setupSwitchRow(
            mBinding.showSwitchColor.root,
            R.drawable.setting_ic_switch_color,
            resources.getString(R.string.str_switch_color),
            KvStore.getInstance().getBooleanOrDefault(
                "is_long_click_switch_color",
                true
            ),
            LongClickSwitchColorListener()
        )
        setupSwitchRow(
            mBinding.showFinishedImgSwitch.root,
            R.drawable.setting_ic_show_finish_img,
            resources.getString(R.string.str_show_finished_img),
            KvStore.getInstance().getBooleanOrDefault(
                "hide_finished_img",
                true
            ),
            AppEventsHelper
        )
        setupSwitchRow(
            mBinding.autoSwitchColor.root,
            R.drawable.setting_ic_auto_switch,
            resources.getString(R.string.str_auto_switch_color),
            KvStore.getInstance().getBooleanOrDefault(
                "auto_switch_color",
                true
            ),
            AutoSwitchAction()
        )
        mBinding.vFeedBack.ivIcon.setImageResource(R.drawable.setting_ic_feedback)
        mBinding.vFeedBack.tvText.setText(R.string.str_feed_back)
        mBinding.vPrivate.ivIcon.setImageResource(R.drawable.setting_ic_private)
        mBinding.vPrivate.tvText.setText(R.string.str_private)
        mBinding.vProtocol.ivIcon.setImageResource(R.drawable.setting_ic_protocol)
        mBinding.vProtocol.tvText.setText(R.string.str_protocol)
        mBinding.vDebug.ivIcon.setImageResource(R.drawable.ic_debug)
        mBinding.vDebug.tvText.setText(R.string.str_debug)
        mBinding.vLogout.ivIcon.setImageResource(R.drawable.ic_logout)
        mBinding.vLogout.tvText.setText(R.string.logout)
        mBinding.vPrivate.root.clicks()
            .throttleFirst(1, TimeUnit.SECONDS).subscribe(SettingClickConsumer(this, 1))
        mBinding.vProtocol.root.clicks()
            .throttleFirst(1, TimeUnit.SECONDS).subscribe(RewardRefreshEvent(this, 1))
        // The text is "v " followed by the versionName, or just "v " when the package name is
        // empty or the lookup fails.
        mBinding.tvVersion.text = "v " + TextUtils.isEmpty(this.packageName).let { isEmpty ->
            if (isEmpty.not()) {
                val versionName: String = try {
                    val packageInfo = this.packageManager.getPackageInfo(this.packageName, 0)
                    // A null PackageInfo gives an empty name in the same way as a failed lookup.
                    if (packageInfo != null) packageInfo.versionName else ""
                } catch (it: PackageManager.NameNotFoundException) {
                    it.printStackTrace()
                    ""
                }
                versionName
            } else {
                ""
            }
        }
        mBinding.vFeedBack.root.clicks()
            .throttleFirst(1, TimeUnit.SECONDS).subscribe(
                EventRouter(this, 9)
            )
        mBinding.vLogout.root.clicks()
            .throttleFirst(1, TimeUnit.SECONDS).subscribe(QueryParams(this, 1))
    }

    override fun initListeners() {
        // Unlike the rows in initViews, these two taps use a 200-microsecond throttle window.
        mBinding.viewTopBar.tvTitle.clicks().throttleFirst(200, TimeUnit.MICROSECONDS)
            .subscribe(SettingClickConsumer(this, 0))
        mBinding.tvVersion.clicks().throttleFirst(200, TimeUnit.MICROSECONDS)
            .subscribe(RewardRefreshEvent(this, 0))
        // The debug row reacts only to a long press; initViews sets no click subscription for it.
        mBinding.vDebug.root.setOnLongClickListener(QueryResult(this))
    }

    /**
     * Reads KvStore on every call, so a stored id that changed since the last call takes effect
     * the next time this runs; a whitespace-only id also hides the block, because isNotBlank is
     * false for it.
     */
    fun refreshLogoutVisibility() {
        // The logout entry is shown only while a Firebase user id is stored
        mBinding.layoutLoginout.visibility =
            if (KvStore.getInstance()
                    .getStringOrDefault("firebase_user_id", "").isNotBlank()
            ) View.VISIBLE else View.GONE
    }

    /**
     * Left empty because all setup is done in initViews and initListeners.
     */
    override fun initData() {
    }

    /**
     * Does the same as refreshLogoutVisibility, so either name can be called.
     */
    fun refreshEmptyType() = refreshLogoutVisibility()

    companion object {
        const val ZERO = 0
    }

}
