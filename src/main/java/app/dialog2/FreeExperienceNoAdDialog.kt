package app.dialog2

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.callbacks2.MultiActionConsumer
import app.core.KvStore
import appcontext.AppContextHolder
import base.BaseDialogFragment
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.service.ExpireFreeTrialService
import com.jakewharton.rxbinding4.view.clicks
import databinding.DialogFreeExperienceNoAdBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import reward.AdFreeRewardEvent
import java.util.concurrent.TimeUnit

/**
 * The offer of a 30-minute ad-free time for one rewarded video ("adFree"), made once on the finished
 * page after five paintings. The dialog closes when the video shows and keeps listening: when the
 * video's reward arrives, the trial starts.
 */
class FreeExperienceNoAdDialog : BaseDialogFragment() {
    lateinit var mBinding: DialogFreeExperienceNoAdBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = DialogFreeExperienceNoAdBinding.inflate(inflater)
        return mBinding.root
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Written when the offer is shown, so it is made only once.
        KvStore.getInstance().putBoolean("show_free_experience_no_ad", true)
        mBinding.tvContent.setText(R.string.free_experience_no_ad_tip)
        mBinding.ivClose.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            EventBus.getDefault().unregister(this)
            dismissAllowingStateLoss()
        }
        mBinding.tvButton.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe(MultiActionConsumer(this, 22))
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        EventBus.getDefault().unregister(this)
    }

    /** The video was watched: the ad-free time starts now, and the service tells when it ends. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AdFreeRewardEvent) {
        EventBus.getDefault().unregister(this)
        KvStore.getInstance().putLong("free_experience_no_ad_start_time", System.currentTimeMillis())
        val context = AppContextHolder.getContext()
        context.startService(Intent(context, ExpireFreeTrialService::class.java))
    }

    companion object {
        fun show(manager: FragmentManager?) {
            if (manager == null || manager.findFragmentByTag("FreeExperienceNoAdDialog") != null) return
            FreeExperienceNoAdDialog().showDialog(manager, "FreeExperienceNoAdDialog")
        }
    }
}
