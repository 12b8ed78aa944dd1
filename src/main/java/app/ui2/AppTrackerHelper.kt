package app.ui2

import android.os.Bundle
import app.paint.EventTracker

/** Reports a single claim or impression with its ids (Firebase Analytics through EventTracker). */
object AppTrackerHelper {
    @JvmStatic
    fun trackSingleImp(event: String, info: String, rowId: String, parentId: String, id: String, extra: String) {
        if (EventTracker.instance == null) {
            EventTracker.instance = EventTracker()
        }
        EventTracker.instance?.logEvent(event, Bundle().apply {
            putString("info", info)
            putString("rowId", rowId)
            putString("parentId", parentId)
            putString("id", id)
            putString("extra", extra)
        })
    }
}
