/*
 * Counts the gallery's images with a positive finish percent in the user image map. It then shows
 * "finished/total" on the main thread in the header count view, or just the total when none are
 * finished.
 */
package app.melvenix

import color.by.number.coloring.pictures.ui.explore.GalleryDetailActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import userimage.UserImageHelper

suspend fun checkFinishedInfo(activity: GalleryDetailActivity) {
    var finishedCount = 0
    val galleryBean = activity.galleryBean
    val ids = galleryBean.imageIds
    for (aid in ids) {
        // Ids absent from the map count as 0, so they are treated as unfinished.
        val percent = UserImageHelper.instance.allFinishImageMap[aid] ?: 0
        if (percent > 0) {
            finishedCount++
        }
    }
    withContext(Dispatchers.Main) {
        // For example, 3 of 10 done gives "3/10", and none done gives "10".
        val count = if (finishedCount > 0) {
            "$finishedCount/${activity.galleryBean.imageIds.size}"
        } else {
            "${activity.galleryBean.imageIds.size}"
        }
        activity.mHeaderBinding.civCount.setImageCount(count)
    }
}
