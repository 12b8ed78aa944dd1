/*
 * Marks a daily reward as received and credits its diamonds, once per date and index. A
 * DailyRewardBean is built from the dialog's getters, and the database counts received rows for
 * that date and index. The bean is inserted only when that count is zero; otherwise the function
 * returns before crediting or posting the event.
 */
package app.dialog2

import color.by.number.coloring.pictures.db.AppDatabase
import color.by.number.coloring.pictures.db.bean.DailyRewardBean
import event.DailyRewardEvent
import app.core.AdSettings2
import app.core.KvStore
import org.greenrobot.eventbus.EventBus
import wallet.DiamondWallet

suspend fun receiveReward(dailyReceivedRewardDialog: DailyReceivedRewardDialog) {
    DailyRewardBean().apply {
        this.rewardDate = dailyReceivedRewardDialog.rewardDate ?: ""
        this.rewardIndex = dailyReceivedRewardDialog.rewardIndex
        this.received = true
        this.receivedTime = AdSettings2.getNowString()
    }.run {
        val dailyRewardDao = AppDatabase.getInstance().userImageDao
        val rewardDate: String = this.rewardDate
        // A null or empty date skips the lookup and counts as 0, so the row is always inserted and
        // the reward credited.
        val countReceived = if (rewardDate.isEmpty()) {
            0
        } else {
            dailyRewardDao.countReceived(rewardDate, this.rewardIndex, this.received)
        }
        // Inserting before crediting means a second call for the same date and index finds the row
        // and returns early.
        if (countReceived <= 0) {
            // 没有领取记录的
            dailyRewardDao.insert(this)
        } else {
            return
        }
    }

    // Indexes 0 to 4 add 10, 40, 100, 200 and 500 diamonds. Any other index adds nothing but
    // still posts the event below.
    when (dailyReceivedRewardDialog.rewardIndex) {
        0 -> {
            DiamondWallet.addDiamonds(10)
            // 记录第一次领取日志领取记录
            KvStore.getInstance().putString("received_first_daily_reward", AdSettings2.today())
        }
        1 -> {
            DiamondWallet.addDiamonds(40)
        }
        2 -> {
            DiamondWallet.addDiamonds(100)
        }
        3 -> {
            DiamondWallet.addDiamonds(200)
        }
        4 -> {
            DiamondWallet.addDiamonds(500)
        }
    }
    // Posted after crediting, and also for indexes that add no diamonds.
    EventBus.getDefault().post(DailyRewardEvent(dailyReceivedRewardDialog.rewardIndex))
}
