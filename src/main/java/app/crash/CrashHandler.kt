/*
 * Acts as an uncaught exception handler that saves a crash report only when the SDK's own code
 * appears in the failing stack. It always passes the crash on to the handler it replaced.
 * CrashReportUploader later reads saved reports back from the crash directory and uploads a batch
 * of them.
 */
package app.crash

import androidx.annotation.RestrictTo
import com.applovin.exoplayer2.j.l_2
import com.facebook.internal.d0_2
import crashdata.CrashFileFilter
import crashdata.CrashLogger
import crashdata.CrashReport
import crashdata.CrashUtils
import java.io.File
import org.json.JSONArray

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal class CrashHandler(private val defaultHandler: Thread.UncaughtExceptionHandler?) :
    Thread.UncaughtExceptionHandler {
    companion object {
        private val TAG = CrashHandler::class.java.canonicalName
        val reporter = CrashReportUploader()
        var instance: CrashHandler? = null
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        var isSdkCrash = false
        var ex: Throwable? = e
        var s: Throwable? = null
        // Walks the cause chain frame by frame and stops at the first SDK frame, at the end of the
        // chain, or when a cause is the same object as the previous throwable, which guards
        // against a self-referencing cause.
        while (ex != null && ex != s) {
            for (stackTraceElement in ex.stackTrace) {
                if (CrashUtils.isSdkFrame(stackTraceElement)) {
                    isSdkCrash = true
                    break
                }
            }
            if (isSdkCrash) {
                break
            }
            s = ex
            ex = ex.cause
        }
        if (isSdkCrash) {
            // The top-level throwable is recorded, not the cause that held the SDK frame.
            CrashLogger.record(e)
            CrashReport(e, CrashReport.Type.CrashReport).save()
        }
        // pass the crash on to the previously installed handler
        defaultHandler?.uncaughtException(t, e)
    }


    internal class CrashReportUploader {
        fun uploadCrashReports() {
            // When this check returns true, nothing is loaded or uploaded.
            if (d0_2.C()) {
                return
            }
        val reports = CrashUtils.crashDir()?.listFiles(CrashFileFilter.filter) ?: arrayOf<File>()
        val validReports = reports.map { f: File ->
            CrashReport.Loader.load(
                f
            )
        }
            .filter { r -> r.isValid }
            .sortedWith(l_2.c)

            // send at most the first five reports
            val params = JSONArray()
            for (i in 0 until minOf(validReports.size, 5)) {
                params.put(validReports[i])
            }
            CrashUtils.upload("crash_reports", params, CrashUploadCallback(validReports, 0))
        }
    }
}
