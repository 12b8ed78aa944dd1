/*
 * Debug screen with three switch rows (VIP, the yi_jian_tu_se_kuai flag and the open_test_mode
 * flag), each seeded from current state and handled by its own listener, plus diamond and hint
 * counters read from KvStore. Every button click is throttled to one per second and handed to a
 * consumer built with this activity and an integer code.
 */
package color.by.number.coloring.pictures.ui

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import base.BaseActivity
import app.callbacks2.MultiActionConsumer
import clicks.ViewClickConsumer
import color.by.number.coloring.pictures.ColorPaintApplication
import color.by.number.coloring.pictures.view.setupSwitchRow
import app.core.KvStore
import databinding.ActivityTestBinding
import app.dispatch2.EventRouter
import com.blankj.utilcode.util.LogUtils
import com.jakewharton.rxbinding4.view.clicks
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class TestActivity : BaseActivity() {

    /**
     * mBinding and binding refer to the same object, assigned in createContentView, which must run
     * before setupViews.
     */
    lateinit var mBinding: ActivityTestBinding
    @JvmField
    var binding: ActivityTestBinding? = null

    override fun createContentView(): View? {
        mBinding = ActivityTestBinding.inflate(layoutInflater)
        binding = mBinding
        return mBinding.root
    }

    override fun setupViews() {
        mBinding.viewTopBar.root.setBackgroundColor(Color.WHITE)
        mBinding.viewTopBar.ivBack.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe(ViewClickConsumer(this, 0))
        mBinding.viewTopBar.tvTitle.text = "调试模式"
        setupSwitchRow(
            mBinding.vVip.root, null,
            "切换vip", ColorPaintApplication.isVip, VipSwitchListener()
        )
        setupSwitchRow(
            mBinding.vDebug.root, null,
            "开启测图模式",
            KvStore.getInstance().getBooleanOrDefault("yi_jian_tu_se_kuai", false),
            ColorPreviewSwitchListener()
        )
        // The row label says a change here takes effect only after the app restarts.
        setupSwitchRow(
            mBinding.vOpenTestEvn.root,
            null,
            "测试环境（修改后重启app生效）",
            KvStore.getInstance().getBooleanOrDefault("open_test_mode", false),
            TestEnvSwitchListener()
        )

        // Shows the raw stored account_diamond_consume value, 0 when unset.
        mBinding.tvDiamond.text=
            "当前钻石：" + KvStore.getInstance().getInt("account_diamond_consume",0)
        mBinding.tvAddDiamond.clicks().throttleFirst(1,TimeUnit.SECONDS)
            .subscribe(androidx.core.view.inputmethod.a_2(this, 2))
        mBinding.tvClearDiamond.clicks().throttleFirst(1,TimeUnit.SECONDS)
            .subscribe(EventRouter(this, 1))

        // Remaining hints; a negative total resets the consumed count
        val kvStore = KvStore.getInstance()
        val tipConsume = kvStore.getInt("account_tip_consume", 0)
        // The count is tip_default (4 when unset) plus account_tip_consume; for example 4 + (-6) =
        // -2, which the next step shows as 0 and persists as a consume of 0.
        var hintCount = kvStore.getInt("tip_default", 4) + tipConsume
        if (hintCount < 0) {
            kvStore.putInt("account_tip_consume", 0)
            hintCount = 0
        }
        mBinding.tvHint.text= "当前hint：$hintCount"
        mBinding.tvAddHint.clicks().throttleFirst(1,TimeUnit.SECONDS)
            .subscribe(MultiActionConsumer(this, 4))
        mBinding.tvClearHint.clicks().throttleFirst(1,TimeUnit.SECONDS)
            .subscribe(ViewClickConsumer(this, 1))
    }

    override fun onReady() {}

    companion object {
        const val NONE = 0
    }

    public override fun onDestroy() {
        super.onDestroy()
        LogUtils.log(LogUtils.V,"TestActivity----","onDestroy ===")
    }
}
