/*
 * Clears the current image's cached bitmap and stored progress and records an event for it. It
 * then posts only a refresh event on the main thread and closes the page, without asking for the
 * image to be opened.
 */
package app.paint.callbacks

import event.ImageRefreshEvent
import cache.CacheImageLoader
import color.by.number.coloring.pictures.ui.paint.ProgressFinishedActivity2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

internal class Activity2SecondListenerCoroutine(
    private val activity: ProgressFinishedActivity2
) {
    suspend fun invokeSuspend() {
        val imageBean = activity.imageBean
        CacheImageLoader.remove(imageBean?.id)
        activity.stateHolder.deleteByImageId(imageBean?.id)
        activity.eventRecorder.recordEvent(imageBean?.id)
        // The UI work waits until the cleanup above has finished, and this call suspends until the
        // page is closed.
        withContext(Dispatchers.Main) {
            CloseCoroutine(activity).invokeSuspend()
        }
    }

    private class CloseCoroutine(
        private val activity: ProgressFinishedActivity2
    ) {
        suspend fun invokeSuspend() {
            val imageBean = activity.imageBean!!
            EventBus.getDefault().post(ImageRefreshEvent(imageBean))
            activity.closePage()
        }
    }
}
