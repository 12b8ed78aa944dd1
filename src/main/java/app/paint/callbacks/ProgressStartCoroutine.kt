/*
 * Restarts a picture from scratch: its cached image, saved progress and history are cleared on the
 * caller's dispatcher. Then, on the main thread, refresh and open events are posted and the
 * progress screen is closed.
 */
package app.paint.callbacks

import cache.CacheImageLoader
import event.ImageRefreshEvent
import event.OpenImageEvent
import color.by.number.coloring.pictures.ui.paint.ProgressActivity
import org.greenrobot.eventbus.EventBus
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProgressStartCoroutine(
    private val activity: ProgressActivity,
    completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = start()

    suspend fun start() {
        CacheImageLoader.clearCache(activity.imageBean?.id)
        activity.progressCache.deleteByImageId(activity.imageBean?.id)
        activity.rygHistoryHelper.removeHistory(activity.imageBean?.id)

        withContext(Dispatchers.Main) {
            // The earlier calls accept a null id, but here imageBean!! throws if it is null.
            EventBus.getDefault().post(ImageRefreshEvent(activity.imageBean!!))
            EventBus.getDefault().post(OpenImageEvent(activity.imageBean!!, -1, true))
            // The empty transition name means the closing screen's image no longer carries a
            // shared-element name.
            activity.rootView.ivImage.setTransitionName("")
            activity.finish()
        }
    }
}
