/*
 * Builds a record marking the activity's collection puzzle reward as received and passes it to the
 * activity's reward repository. The class is a suspend function of a coroutine scope, so it can be
 * handed to any API that expects such a block. Invoking it ignores the scope, and the save runs on
 * whatever dispatcher the caller chose.
 */
package app.melvenix

import kotlinx.coroutines.CoroutineScope
import android.os.Build
import app.core.AdSettings2
import app.core.StartupApplication
import app.core.getDeviceModel
import color.by.number.coloring.pictures.db.bean.CollectionRewardBean
import color.by.number.coloring.pictures.ui.explore.CollectionPuzzleDetailActivity

class CollectionPuzzleRewardJob(
    private val activity: CollectionPuzzleDetailActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = insertData2DB()


    fun insertData2DB() {
        // Inside run, id is the collection puzzle bean's id, and it becomes the key of the new
        // reward record.
        activity.collectionPuzzleBean.run {
            // The second constructor parameter keeps its default value
            val collectionReward = CollectionRewardBean(
                id,
                isReceived = true,
                receivedTime = AdSettings2.getNowString(),
                userId = StartupApplication.mmkvRoot,
                deviceModel = getDeviceModel(),
                deviceManufacturer = Build.MANUFACTURER
            )
            activity.collectionRewardRepository.value.saveReward(collectionReward)
        }
    }
}
