/*
 * Reconciles the activity's image ids with the stored asset records and the ids that
 * imageInfoRepository returns, then updates the diamond bar on the main thread. Ids the repository
 * returns get a new asset record, stamped with the collection id and current time, if none exists.
 * Ids it does not return and that have no record are added to pendingIds and counted in
 * remainingCount. That count decides whether llDiamond is shown.
 */
package app.melvenix

import android.view.View
import color.by.number.coloring.pictures.db.bean.UserImageAssetBean
import color.by.number.coloring.pictures.ui.explore.ExploreCollectionDetailActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LockImageCountJob(private val activity: ExploreCollectionDetailActivity) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    val userImageAssetMap = activity.stateHolder
      .findAssets(*activity.imageIds.toTypedArray())

    val imageList = activity.imageInfoRepository
      .findImageIds(*activity.imageIds.toTypedArray())
    for (imageId in activity.imageIds) {
      if (imageList.contains(imageId)) {
        // Scans the asset list for this id and yields the first record with a matching imageId, or
        // null if none matches.
        var item = userImageAssetMap.firstNotNullOfOrNull { unlockedBean: UserImageAssetBean ->
          if (unlockedBean.imageId == imageId) unlockedBean else null
        }
        if (item == null) {
          item = UserImageAssetBean()
          item.imageId = imageId
          item.themeId = activity.collectionId
          item.createTs = System.currentTimeMillis()
          activity.stateHolder
            .insert(item)
        }
      } else {
        val existingItem = userImageAssetMap.firstNotNullOfOrNull { unlockedBean: UserImageAssetBean ->
          if (unlockedBean.imageId == imageId) unlockedBean else null
        }
        if (existingItem == null) {
          activity.pendingIds.add(imageId)
          activity.remainingCount++
        }
      }
    }
    withContext(Dispatchers.Main) { LockDiamondVisibilityJob(activity).invoke() }
  }

  private class LockDiamondVisibilityJob(private val activity: ExploreCollectionDetailActivity) {
    operator fun invoke() {
      // A remainingCount of 0 hides the diamond bar; any other value, e.g. 3, shows it before the
      // prices are refreshed.
      activity.mBinding.llDiamond.visibility =
        if (activity.remainingCount == 0) View.GONE else View.VISIBLE
      activity.refreshDiamondPrices()
    }
  }
}
