package library

import app.core.TimingRegistry
import logging.Logger2

/**
 * Timing carries on only for the "NEW" category with group 10 started. Otherwise group two is
 * discarded.
 */
internal fun loadImageList(fragment: LibraryListFragment) {
    val timer = TimingRegistry
    if (timer.statistics10.beginTime > 0) {
        if (fragment.category?.key == "NEW") {
            Logger2.log(2, "--------", "统计")
            timer.markEnd(timer.statistics10)
            timer.markBegin(timer.statistics11)
            fragment.rootView.content.post(BackgroundTaskRunner.STARTUP_TIMING_TASK)
        } else {
            timer.clearGroupTwo()
        }
    } else {
        timer.clearGroupTwo()
    }
}
