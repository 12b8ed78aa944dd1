package app.melvenix

import android.os.Build
import app.core.AdSettings2
import app.core.StartupApplication
import app.core.getDeviceModel
import app.log.Logger2
import color.by.number.coloring.pictures.db.AppDatabase
import color.by.number.coloring.pictures.db.bean.CollectionRewardBean
import color.by.number.coloring.pictures.ui.explore.JigsawFinishedActivity

/**
 * Stores a reward row for the jigsaw collection that was just finished.
 */
class JigsawInsertRewardJob(
    private val activity: JigsawFinishedActivity,
) {

    fun insertData2DB() {
        // Inside run, collectionId is the activity's own field.
        activity.run {
            // The second constructor parameter keeps its default value
            val collectionReward = CollectionRewardBean(
                collectionId,
                isReward = true,
                time = AdSettings2.getNowString(),
                mmkvRoot = StartupApplication.mmkvRoot,
                model = getDeviceModel(),
                manufacturer = Build.MANUFACTURER
            )
            Logger2.log(2, "CollectionReward", "保存图片collectionId = $collectionId")
            val collectionRewardDao = AppDatabase.getInstance().collectionRewardDao
            // The insert runs on whatever thread calls insertData2DB.
            collectionRewardDao.insert(collectionReward)
        }
    }
}
