package app.core

import android.os.SystemClock
import java.util.concurrent.ConcurrentHashMap

/**
 * Times the steps of a purchase by name: start marks the moment, stop gives the milliseconds since then.
 */
object PerformanceTracker {

    private val starts = ConcurrentHashMap<String, Long>()

    @JvmStatic
    fun start(name: String) {
        starts[name] = SystemClock.elapsedRealtime()
    }

    /** Milliseconds since the step was started, or 0 when it was not. */
    @JvmStatic
    fun stop(name: String): Long {
        val start = starts[name] ?: return 0L
        return SystemClock.elapsedRealtime() - start
    }
}
