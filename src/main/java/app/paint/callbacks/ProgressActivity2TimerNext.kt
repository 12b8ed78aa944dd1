package app.paint.callbacks

import color.by.number.coloring.pictures.ui.paint.ProgressFinishedActivity2
import io.reactivex.rxjava3.functions.Consumer

/**
 * A step of the finished page's replay, run on the timer's thread; the kind chooses it. Kind 0: the picture's
 * painted regions are read, in the order the replay shows them.
 */
class ProgressActivity2TimerNext(private val activity: ProgressFinishedActivity2, private val kind: Int) : Consumer<Any> {
    override fun accept(value: Any) {
        when (kind) {
            0 -> activity.regionInfos = activity.stateHolder.queryByImageId(activity.imageBean?.id)
            else -> throw IllegalStateException("unknown kind $kind")
        }
    }
}
