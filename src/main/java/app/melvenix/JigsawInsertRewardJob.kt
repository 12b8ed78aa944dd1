/*
 * Inserts a record marking the jigsaw's collection reward as received directly into the collection
 * reward table of the shared database, and logs the collection id first. Like the collection
 * puzzle job, it is a suspend function of a scope that ignores that scope, so the caller's
 * dispatcher decides which thread runs the insert.
 */
package app.melvenix

import kotlinx.coroutines.CoroutineScope
import android.os.Build
import app.core.AdSettings2
import app.core.StartupApplication
import app.core.getDeviceModel
import com.blankj.utilcode.util.LogUtils
import color.by.number.coloring.pictures.db.AppDatabase
import color.by.number.coloring.pictures.db.bean.CollectionRewardBean
import color.by.number.coloring.pictures.ui.explore.JigsawFinishedActivity

class JigsawInsertRewardJob(
    private val activity: JigsawFinishedActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = insertData2DB()


    fun insertData2DB() {
        // Inside run, collectionId is read from the finished activity, and it becomes the key of
        // the reward record.
        activity.run {
            // The second constructor parameter keeps its default value
            val collectionReward = CollectionRewardBean(
                collectionId,
                isReceived = true,
                receivedTime = AdSettings2.getNowString(),
                userId = StartupApplication.mmkvRoot,
                deviceModel = getDeviceModel(),
                deviceManufacturer = Build.MANUFACTURER
            )
            LogUtils.log(LogUtils.V, "CollectionReward", "保存图片collectionId = $collectionId")
            val collectionRewardDao = AppDatabase.getInstance().collectionRewardDao
            // The insert runs synchronously on the calling thread. What happens when a row for the
            // same collection already exists depends on the DAO's conflict strategy.
            collectionRewardDao.insert(collectionReward)
        }
    }
}
