package color.by.number.coloring.pictures.service

import android.app.IntentService
import android.content.Intent
import app.core.AdSettings2
import app.core.KvStore
import event.FreeTrialExpiredEvent
import com.blankj.utilcode.util.LogUtils
import org.greenrobot.eventbus.EventBus
import java.util.Date

class ExpireFreeTrialService : IntentService("ExpireFreeTrial") {

    public override fun onHandleIntent(intent: Intent?) {
        LogUtils.log(2, "xxxxxxxxxxxx", "当前任务开始")
        val kvStore = KvStore.getInstance()
        val startTime = kvStore.getLong("free_experience_no_ad_start_time", System.currentTimeMillis())
        // Milliseconds left in the 30-minute trial from the stored start. For example, a start 4000
        // ms ago gives 1796000. With no stored start, the default of now gives about 1800000.
        val gap = 1800000 - (System.currentTimeMillis() - startTime)
        LogUtils.log(2, "xxxxxxxxxxxx",
            "doWork startTime ${AdSettings2.dateFormat.format(Date(startTime))} curTime = ${AdSettings2.getNowString()} " + "gap = $gap")
        // A zero or negative gap means the window has already passed, so the event posts without
        // waiting.
        if (gap > 0) {
            Thread.sleep(gap)
        }
        // The event is posted only while the stored dialog flag is false.
        if (!kvStore.getBooleanOrDefault("show_free_trial_expired_dialog", false)) {
            LogUtils.log(2, "xxxxxxxxxxxx", "弹出体验卡已到期的弹窗")
            EventBus.getDefault().postSticky(FreeTrialExpiredEvent())
        }
        LogUtils.log(2, "xxxxxxxxxxxx", "当前任务完成")
    }


}
