/*
 * Counts the ids found in allFinishImageMap and writes a label to the view on the main thread.
 */
package app.ui2

import color.by.number.coloring.pictures.view.CollectionImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import userimage.UserImageHelper

suspend fun setFinishedImgCount(list: ArrayList<String>, view: CollectionImageView) {
    val finishCount = list.count { UserImageHelper.instance.allFinishImageMap.containsKey(it) }
    withContext(Dispatchers.Main){
        // With none finished only the total shows, e.g. "5"; two of five show "2/5".
        view.imageCount = if (finishCount > 0) {
            "$finishCount/${list.size}"
        } else {
            list.size.toString()
        }
    }
}
