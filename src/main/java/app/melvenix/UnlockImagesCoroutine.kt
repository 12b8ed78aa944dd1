/*
 * Builds one asset record per image id, tagged with the activity's collection id and the current
 * time, and inserts them all through the state holder in one call. It then posts a diamond refresh
 * event and refreshes prices on the main thread.
 */
package app.melvenix

import color.by.number.coloring.pictures.db.bean.UserImageAssetBean
import color.by.number.coloring.pictures.ui.explore.ExploreCollectionDetailActivity
import event.DiamondRefreshEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

suspend fun unlockImages(imageIds: List<String>, activity: ExploreCollectionDetailActivity) {
    val mList = ArrayList<UserImageAssetBean>()
    for (imageId in imageIds) {
        val assetBean = UserImageAssetBean()
        assetBean.imageId = imageId
        assetBean.themeId = activity.collectionId
        // The clock is read for each record, so timestamps across a long list may differ by a few
        // milliseconds.
        assetBean.createTs = System.currentTimeMillis()
        mList.add(assetBean)
    }

    // The insert runs in the caller's coroutine context; only the UI work after it switches to
    // Main.
    activity.stateHolder.insert(*mList.toTypedArray())
    withContext(Dispatchers.Main) {
        EventBus.getDefault().post(DiamondRefreshEvent(activity.collectionId))
        activity.refreshDiamondPrices()
    }
}
