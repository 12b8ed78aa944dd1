/*
 * Ends the image list load timing and starts the list render timing, but only for the "NEW"
 * category after statistics 10 has begun; any other case calls clearGroupTwo.
 */
package library

import app.core.TimingRegistry
import com.blankj.utilcode.util.LogUtils

internal fun loadImageList(fragment: CategoryFragment) {
    val timer = TimingRegistry
    if (timer.getStatistics10().beginTime > 0) {
        if (fragment.category?.key == "NEW") {
            LogUtils.log(LogUtils.V, "--------", "统计")
            timer.markEnd(timer.getStatistics10())
            // Statistics 11 ends inside STARTUP_TIMING_TASK, which is posted to layoutLibrary's
            // message queue; the cast requires a LibraryFragment parent.
            timer.markBegin(timer.getStatistics11())
            (fragment.parentFragment as LibraryFragment).rootView.layoutLibrary.post(BackgroundTaskRunner.STARTUP_TIMING_TASK)
        } else {
            timer.clearGroupTwo()
        }
    } else {
        timer.clearGroupTwo()
    }
}
