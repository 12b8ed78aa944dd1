package report

/**
 * Options of the report log (app.core.ReportManager).
 */
object ReportOptions {
    var level: Int = 0
}
