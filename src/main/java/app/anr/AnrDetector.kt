/*
 * Reports ANRs of the current process. reportAnr asks ActivityManager for processes in an error
 * state and keeps entries that are NOT_RESPONDING and share this app's uid. For each one it
 * captures the main thread's stack as a JSON array string. That string and the entry's short
 * message go to b_2 only when the trace differs from the last one sent. previousStackTrace is the
 * field that changes from one call to the next.
 */
package app.anr

import android.app.ActivityManager
import android.os.Looper
import android.os.Process
import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import app.crash2.CrashReporter
import f6.b_2
import f6.e_2
import org.json.JSONArray
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object AnrDetector {
    val checkerService: ScheduledExecutorService =
        Executors.newSingleThreadScheduledExecutor()

    val sdkSettings = e0.q_2.g
    /**
     * Last trace passed on; comparing against it stops the same hang from being sent twice in a
     * row.
     */
    var previousStackTrace = ""

    /**
     * Own uid, used to ignore error entries that belong to other processes.
     */
    val uid = Process.myUid()

    @JvmStatic
    @VisibleForTesting
    fun reportAnr(manager: ActivityManager) {
        if (CrashReporter.isCrashing(AnrDetector::class.java)) {
            return
        }

        try {
            // processesInErrorState can return null, so the loop is skipped in that case.
            val processesInErrorStates = manager.processesInErrorState
            if (processesInErrorStates != null) {
                for (processErrorStateInfo in processesInErrorStates) {
                    if (processErrorStateInfo.condition ==
                        ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING &&
                        processErrorStateInfo.uid == uid
                    ) {
                        val mainThread = Looper.getMainLooper().thread
                        val stackTrace =
                            JSONArray()
                        for (element in mainThread.stackTrace) {
                            stackTrace.put(element.toString())
                        }
                        val stackTraceString = stackTrace.toString()
                        // A report needs both a changed trace and a true e_2.d(mainThread); the
                        // stored trace is updated only when a report is built.
                        if (stackTraceString != previousStackTrace && e_2.d(mainThread)) {
                            previousStackTrace = stackTraceString
                            b_2(
                                processErrorStateInfo.shortMsg,
                                stackTraceString
                            ).d()
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            // Any Throwable goes to CrashReporter.handleThrowable instead of propagating to the
            // caller.
            CrashReporter.handleThrowable(e, AnrDetector::class.java)
        }
    }
}
