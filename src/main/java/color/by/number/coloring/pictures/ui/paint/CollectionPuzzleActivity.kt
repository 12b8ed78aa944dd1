package color.by.number.coloring.pictures.ui.paint

import android.content.Context
import color.by.number.coloring.pictures.bean.CollectionPuzzleBean
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.ui.explore.CollectionPuzzleDetailActivity

/**
 * Opens, from a finished picture of a collection event, the event's page (its pictures and its reward), where the
 * picture's watermark goes once the event is complete.
 */
object CollectionPuzzleActivity {
    fun launch(context: Context, imageBean: ImageBean?) {
        val bean = imageBean ?: return
        if (bean.collectionEventId.isEmpty()) return
        val event = CollectionPuzzleBean(bean.collectionEventId, "", "", "", bean.collectionEventIcon, "", "", null, true)
        CollectionPuzzleDetailActivity.start(context, event, "")
    }
}
