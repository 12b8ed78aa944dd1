package app.paint.callbacks

import app.cache.CacheImageLoader
import app.event.ImageRefreshEvent
import app.event.ImageSelectedEvent
import color.by.number.coloring.pictures.ui.paint.ProgressActivity
import ff.c_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProgressStartCoroutine(private val activity: ProgressActivity) {
    /**
     * Deletes the cached image, saved progress and history for this picture, then posts refresh
     * and selection events on the main thread and closes. A null imageBean throws only after the
     * deletions.
     */
    suspend fun start() {
        CacheImageLoader.clearCache(activity.imageBean?.getId())
        activity.progressCache.deleteByImageId(activity.imageBean?.getId())
        activity.rygHistoryHelper.removeHistory(activity.imageBean?.getId())

        withContext(Dispatchers.Main) {
            c_2.b().f(ImageRefreshEvent(activity.imageBean!!))
            c_2.b().f(ImageSelectedEvent(activity.imageBean!!, -1, true))
            activity.rootView.sharedView.setTransitionName("")
            activity.finish()
        }
    }
}
