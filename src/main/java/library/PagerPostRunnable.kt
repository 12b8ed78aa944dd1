package library

import app.core.TimingRegistry

/**
 * Posted to the pager once the category tabs are set: ends the category render span (holder 9) and
 * begins the image list load span (holder 10).
 */
object PagerPostRunnable : Runnable {
    override fun run() {
        TimingRegistry.markEnd(TimingRegistry.getStatistics9())
        TimingRegistry.markBegin(TimingRegistry.getStatistics10())
    }
}
