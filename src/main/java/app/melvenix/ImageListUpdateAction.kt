/*
 * Hands removeDeletedImages a new mutable list holding a copy of the activity's image ids, not the
 * ids list itself.
 */
package app.melvenix

import color.by.number.coloring.pictures.ui.explore.ExploreCollectionDetailActivity

import java.util.ArrayList

class ImageListUpdateAction(private val activity: ExploreCollectionDetailActivity) {
  operator fun invoke() {
    val imageIdList: MutableList<String> = ArrayList()
    imageIdList.addAll(activity.imageIds)
    activity.removeDeletedImages(imageIdList)
  }
}
