package app.data

import color.by.number.coloring.pictures.bean.AchievementData
import color.by.number.coloring.pictures.db.AppDatabase
import color.by.number.coloring.pictures.db.bean.AchievementItemBean
import s.RegionDao

/**
 * Which achievements' rewards were taken (achievement_item_info).
 */
class AchievementRepository {

    @JvmField
    val source: RegionDao = AppDatabase.getInstance().achievementItemDao

    /** The record of an achievement, or null when its reward was never taken. */
    fun queryAchievementItem(aid: Int): AchievementItemBean? = source.findByAid(aid)

    /** Records that the reward of the page's achievement was taken. */
    fun updateAchievementPage(pageBean: AchievementData.AchievementPageBean?) {
        val page = pageBean ?: return
        val item = source.findByAid(page.aid) ?: AchievementItemBean().apply { aid = page.aid }
        item.isReceived = true
        source.insert(item)
    }
}
