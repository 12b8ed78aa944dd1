/*
 * Clears the current image's cache entry and stored progress for a ProgressFinishedActivity and
 * records the event through its dataStore. It then posts refresh and open-image events on the main
 * thread and closes the page.
 */
package app.paint.callbacks

import event.OpenImageEvent
import event.ImageRefreshEvent
import cache.CacheImageLoader
import color.by.number.coloring.pictures.ui.paint.ProgressFinishedActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

internal class ActivityListenerCoroutine(
    private val activity: ProgressFinishedActivity
) {
    suspend fun invokeSuspend() {
        val imageBean = activity.imageBean
        CacheImageLoader.remove(imageBean?.id)
        activity.stateHolder.deleteByImageId(imageBean?.id)
        activity.dataStore.recordEvent(imageBean?.id)
        // Cleanup stays on the caller's dispatcher. Event posting and closePage run on Main, and
        // this call waits for them.
        withContext(Dispatchers.Main) {
            ActivityEventCoroutine(activity).invokeSuspend()
        }
    }

    internal class ActivityEventCoroutine(
        private val activity: ProgressFinishedActivity
    ) {
        suspend fun invokeSuspend() {
            val imageBean = activity.imageBean!!
            EventBus.getDefault().post(ImageRefreshEvent(imageBean))
            // The refresh event is posted first, then the open event, then the page closes.
            EventBus.getDefault().post(OpenImageEvent(imageBean, -1, true))
            activity.closePage()
        }
    }
}
