/*
 * Opens the given image in the PaintView found inside the view. It then passes a new one-element
 * list holding only that image's id to the activity's removeDeletedImages.
 */
package app.melvenix

import android.view.View
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.ui.explore.ExploreCollectionDetailActivity
import color.by.number.coloring.pictures.view.PaintView

import java.util.ArrayList

class PaintViewUpdateAction(
  private val view: View,
  private val activity: ExploreCollectionDetailActivity,
  private val imageBean: ImageBean
) : () -> Unit {
  override fun invoke() {
    val paintView = view.findViewById<PaintView>(R.id.paintView)
    paintView.openImage(activity, imageBean, true)
    // The list is built here, so removeDeletedImages receives a mutable list of its own.
    val imageIdList: MutableList<String> = ArrayList()
    imageIdList.add(imageBean.id)
    activity.removeDeletedImages(imageIdList)
  }
}
