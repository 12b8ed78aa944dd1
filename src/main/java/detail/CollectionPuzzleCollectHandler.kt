/*
 * Ignores the value it receives. It posts an OpenImageEvent on the default EventBus for the first
 * adapter picture whose checkFinished is false; when every picture is finished, nothing is posted.
 */
package detail

import color.by.number.coloring.pictures.ui.explore.CollectionPuzzleDetailActivity
import event.OpenImageEvent
import io.reactivex.rxjava3.functions.Consumer
import org.greenrobot.eventbus.EventBus

// kind 1 ("collect more") opens the puzzle's first unfinished picture
class CollectionPuzzleCollectHandler(
    @JvmField val activity: CollectionPuzzleDetailActivity,
    @JvmField val kind: Int
) : Consumer<Any> {
    override fun accept(value: Any) {
        val picture = activity.mAdapter.data.firstOrNull { !it.checkFinished() } ?: return
        EventBus.getDefault().post(OpenImageEvent(picture, false, activity))
    }
}
