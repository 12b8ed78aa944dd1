/*
 * Clears the current image's cached bitmap and stored progress and records an event for it. It
 * then switches to the main thread, posts a refresh event and an open-image event for the same
 * image, and closes the page.
 */
package app.paint.callbacks

import event.OpenImageEvent
import event.ImageRefreshEvent
import cache.CacheImageLoader
import color.by.number.coloring.pictures.ui.paint.ProgressFinishedActivity2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

internal class Activity2ListenerCoroutine(
    private val activity: ProgressFinishedActivity2
) {
    suspend fun invokeSuspend() {
        val imageBean = activity.imageBean
        CacheImageLoader.remove(imageBean?.id)
        activity.stateHolder.deleteByImageId(imageBean?.id)
        activity.eventRecorder.recordEvent(imageBean?.id)
        // The cache, state and event steps run on the caller's dispatcher. Only the posts and
        // closePage move to Main, and this call suspends until they finish.
        withContext(Dispatchers.Main) {
            PostEventCoroutine(activity).invokeSuspend()
        }
    }

    private class PostEventCoroutine(
        private val activity: ProgressFinishedActivity2
    ) {
        suspend fun invokeSuspend() {
            val imageBean = activity.imageBean!!
            EventBus.getDefault().post(ImageRefreshEvent(imageBean))
            // The refresh event is posted before the open event, and both go out before closePage.
            EventBus.getDefault().post(OpenImageEvent(imageBean, -1, true))
            activity.closePage()
        }
    }
}
