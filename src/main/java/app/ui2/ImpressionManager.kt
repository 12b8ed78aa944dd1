package app.ui2

import android.os.Bundle
import app.paint.EventTracker

/** Reports that an easter egg (a hidden reward of a level pack) was found. */
object ImpressionManager {
    @JvmStatic
    fun sendEasterEgg(source: String, position: String, content: String, type: Int) {
        if (EventTracker.instance == null) {
            EventTracker.instance = EventTracker()
        }
        EventTracker.instance?.logEvent("easter_egg", Bundle().apply {
            putString("source", source)
            putString("position", position)
            putString("content", content)
            putInt("type", type)
        })
    }
}
