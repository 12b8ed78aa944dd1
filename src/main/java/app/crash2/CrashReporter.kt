/*
 * Records each object passed to reportCrash in a weakly keyed set, so isTracked can check it later
 * without keeping it alive. The error is forwarded to CrashLog and a CrashShield callback when
 * ApiConfig is enabled. Nothing is recorded while enabled is false.
 */
package app.crash2

import config.ApiConfig
import java.util.Collections
import java.util.WeakHashMap
import reporting.Callback
import reporting.CrashLog

object CrashReporter {
    var enabled = false
    private val trackedObjects: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap<Any, Boolean>())

    @JvmStatic
    fun reportCrash(e: Throwable?, o: Any) {
        if (!enabled) {
            return
        }
        trackedObjects.add(o)
        if (ApiConfig.isEnabled()) {
            CrashLog.report(e)
            Callback(e, Callback.Type.CrashShield).send()
        }
    }

    @JvmStatic
    fun isTracked(o: Any): Boolean {
        return trackedObjects.contains(o)
    }

    /** The merged classes' names for [isTracked] and [reportCrash]. */
    @JvmStatic
    fun isCrashing(o: Any): Boolean = isTracked(o)

    @JvmStatic
    fun handleThrowable(e: Throwable?, o: Any) = reportCrash(e, o)
}
