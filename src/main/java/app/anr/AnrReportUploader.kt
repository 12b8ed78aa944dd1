/*
 * Loads cached report files, keeps those whose c() returns true, sorts them with a comparator and
 * sends up to five as a JSON array under "anr_reports". The full sorted list is also passed to
 * p5.b_2. Any Throwable is handed to i6.a_2.a instead of propagating.
 */
package app.anr

import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import com.facebook.internal.c0_2
import com.facebook.internal.d0_2
import f6.b_2
import f6.e_2
import org.json.JSONArray
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object AnrReportUploader {
    val isUploading = AtomicBoolean(false)

    @JvmStatic
    @VisibleForTesting
    fun sendCachedAnrReports() {
        if (i6.a_2.b(AnrReportUploader::class.java)) {
            return
        }

        try {
            if (d0_2.C()) {
                return
            }
            val directory = e_2.b()
            // A null directory or a null listing both yield an empty array, so an empty JSON array
            // is still passed on.
            val reports =
                if (directory == null) arrayOf<File>() else directory.listFiles(c0_2.c) ?: arrayOf()
            val validReports = ArrayList<b_2>(reports.size)
            for (report in reports) {
                validReports.add(b_2.a_2.a(report))
            }

            val anrReports = ArrayList<b_2>()
            for (report in validReports) {
                if (report.c()) {
                    anrReports.add(report)
                }
            }

            val sortedReports = anrReports.sortedWith(com.applovin.exoplayer2.g.f.e_2.d)

            // At most five reports are sent
            val uploadLimitReports = JSONArray()
            // For example, eight sorted reports send indices 0 to 4, while three reports send all
            // three.
            for (i in 0 until Math.min(sortedReports.size, 5)) {
                uploadLimitReports.put(sortedReports[i])
            }

            e_2.f("anr_reports", uploadLimitReports, p5.b_2(sortedReports, 1))
        } catch (e: Throwable) {
            i6.a_2.a(e, AnrReportUploader::class.java)
        }
    }
}
