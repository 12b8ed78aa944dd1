package core

import android.os.SystemClock
import com.blankj.utilcode.util.LogUtils

/** Marks a point of the start-up in the log, with the time since boot. */
object TraceHelper {
    @JvmStatic
    fun mark(name: String) {
        LogUtils.log(LogUtils.V, "Trace", "$name ${SystemClock.elapsedRealtime()}")
    }
}
