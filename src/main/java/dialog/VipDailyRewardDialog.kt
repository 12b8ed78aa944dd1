package dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.core.KvStore
import base.BaseDialogFragment
import color.by.number.coloring.pictures.R
import com.jakewharton.rxbinding4.view.clicks
import databinding.DialogVipDailyRewardBinding
import event.DiamondUpdateEvent
import org.greenrobot.eventbus.EventBus
import wallet.DiamondWallet
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The VIP's gift of the day, offered by MainActivity once a day: receiving it adds the diamonds and
 * marks the day ("vip_daily_reward" + yyyyMMdd), as MainActivity's silent path does.
 */
class VipDailyRewardDialog : BaseDialogFragment() {
    lateinit var mBinding: DialogVipDailyRewardBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = DialogVipDailyRewardBinding.inflate(inflater)
        return mBinding.root
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mBinding.tvContent.text = getString(R.string.vip_daily_reward_tip, DAILY_DIAMONDS)
        mBinding.ivClose.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe { dismissAllowingStateLoss() }
        mBinding.tvButton.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            val date = SimpleDateFormat("yyyyMMdd").format(Date())
            // A second tap after the day is marked adds nothing.
            if (!KvStore.getInstance().getBoolean("vip_daily_reward$date", false)) {
                KvStore.getInstance().putBoolean("vip_daily_reward$date", true)
                DiamondWallet.addDiamonds(DAILY_DIAMONDS)
                EventBus.getDefault().post(DiamondUpdateEvent())
            }
            dismissAllowingStateLoss()
        }
    }

    companion object {
        const val DAILY_DIAMONDS = 50
    }
}
