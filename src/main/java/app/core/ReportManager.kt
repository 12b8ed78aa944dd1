/*
 * Keeps one ReportManager, created on the first getInstance call. The method is synchronized on
 * the companion, so concurrent first calls still share a single instance.
 */
package app.core

import report.ReportOptions

class ReportManager {

    companion object {

        private var instance: ReportManager? = null

        @Synchronized
        fun getInstance(): ReportManager {
            if (instance == null) {
                instance = ReportManager()
            }
            return instance!!
        }

    }

    private val builder by lazy { StringBuilder() }

    fun log(report: String) {
        val level = ReportOptions.level
    }

}
