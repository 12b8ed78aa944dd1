/*
 * Suspending extension that looks up an asset for imgId through the adapter's LockRepository,
 * then, on the main thread, records whether the row is checked and hides or shows the diamond
 * discount badge to match.
 */
package app.ui2

import android.view.View
import app.data.LockRepository
import color.by.number.coloring.pictures.view.DiamondDiscountView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ExploreMultiAdapter.detailLockInfo(
    imgId: String,
    position: Int,
    diamondDiscountView: DiamondDiscountView
) {
    val repository = holderCache.value as LockRepository
    var resultAsset = repository.assetDao.findAsset(imgId)
    withContext(Dispatchers.Main) {
        // A position already marked checked stays checked, and a found asset also checks it; only
        // unchecked rows show the badge, labelled with columnCount.
        val isChecked = isChecked(position) || (resultAsset != null)
        checkedMap.value[position] = isChecked
        if (isChecked) {
            diamondDiscountView.visibility = View.GONE
        } else {
            diamondDiscountView.visibility = View.VISIBLE
            diamondDiscountView.setDiamondDisCount(columnCount.toString())
        }
    }
}
