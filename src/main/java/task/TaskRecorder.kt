package task

import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.db.AppDatabase
import color.by.number.coloring.pictures.db.bean.AchievementBean
import event.AchievementProgressEvent
import org.greenrobot.eventbus.EventBus

/**
 * Advances the achievements (achievement_info, one row per kind pid): 1 days logged in, 2 pictures
 * finished, 3 pictures shared, 5 to 10 pictures finished of a category. Each step posts
 * AchievementProgressEvent with the new progress. Runs the database work on the caller's thread,
 * so callers call it off the main thread.
 *
 * kind is the number the callers construct it with (0).
 */
class TaskRecorder(val kind: Int) {

    /** One more step of achievement kind pid (the daily sign in MainActivity records kind 1). */
    fun record(pid: Int) = complete(pid)

    /** One more step of achievement kind pid. */
    fun complete(pid: Int) {
        val dao = AppDatabase.getInstance().achievementDao
        val bean = dao.findBean(pid) ?: AchievementBean().apply { this.pid = pid }
        bean.progress++
        dao.insert(bean)
        EventBus.getDefault().post(AchievementProgressEvent(pid, bean.progress))
    }

    /**
     * A finished picture: one step of kind 2 and one of each category kind the picture belongs to
     * (6 mandala, 5 animal, 7 plant, 8 holiday, 9 landscape, 10 figure); a picture of none of them
     * is counted under -1.
     */
    fun onImageFinished(imageBean: ImageBean?) {
        val image = imageBean ?: return
        complete(2)
        val categorySet = mutableListOf<Int>()
        if (image.isMandalaCategory) categorySet.add(6)
        if (image.isAnimCategory) categorySet.add(5)
        if (image.isPlantCategory) categorySet.add(7)
        if (image.isHolidayCategory) categorySet.add(8)
        if (image.isLandscapeCategory) categorySet.add(9)
        if (image.isFigureCategory) categorySet.add(10)
        if (categorySet.size == 0) {
            categorySet.add(-1)
        }
        for (category in categorySet) {
            complete(category)
        }
    }
}
