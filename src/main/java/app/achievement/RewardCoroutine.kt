package app.achievement

import color.by.number.coloring.pictures.ui.ach.AchievementDialogActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import wallet.CoinWallet

/**
 * Receives the reward of the achievement the dialog shows: its hints are added and the achievement
 * is recorded as received (achievement_item_info), so it is given once.
 */
class RewardCoroutine(
    private val activity: AchievementDialogActivity,
    completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val page = activity.currentPage ?: return
        CoinWallet.addCoins(page.reward)
        activity.achievementDao.updateAchievementPage(page)
    }
}
