/*
 * Checks that EventTracker hands events to FirebaseAnalytics with the expected names and parameter
 * bundles, read back through the analytics class's logged-event list. Before each test a fresh
 * tracker is installed and the list is cleared, so `last()` only sees events the current test
 * produced.
 */
package app.paint

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EventTrackerTest {

    /**
     * Throws if nothing has been logged yet.
     */
    private fun last() = FirebaseAnalytics.getLoggedEvents().last()

    @Before
    fun clear() {
        EventTracker.instance = EventTracker()
        FirebaseAnalytics.clearLoggedEvents()
    }

    @Test
    fun paintExitEventReachesAnalyticsWithItsParameters() {
        EventTracker.instance?.logImageExit("img_42", 90, 42, 40, "library")
        val event = last()
        assertEquals("image_exit", event.name)
        assertEquals("img_42", event.params.getString("imageKey"))
        assertEquals(90, event.params.getInt("engagement"))
        assertEquals(42, event.params.getInt("percent"))
        assertEquals(40, event.params.getInt("colored"))
        assertEquals("library", event.params.getString("module"))
    }

    @Test
    fun optionalValuesAreLeftOutAndEmptyListsSendNothing() {
        val tracker = EventTracker.instance!!
        // A null parameter map still logs the event, with an empty bundle.
        tracker.logEvent("sync_upload", null)
        assertTrue(last().params.isEmpty)
        // The empty string and the nulls are left out, so only the three non-empty values become
        // keys.
        tracker.logImageEnter("img_1", "daily", "all", "", null, null)
        assertEquals(setOf("imageKey", "module", "categoryKey"), last().params.keySet())
        // A list of keys is sent as one comma-joined string.
        tracker.logImageImpression("banner", listOf("a", "b"), "", "", null)
        assertEquals("a,b", last().params.getString("imageKeys"))
        val count = FirebaseAnalytics.getLoggedEvents().size
        // An empty key list logs no event at all, so the count stays the same.
        tracker.logImageImpression("banner", emptyList(), "", "", null)
        assertEquals(count, FirebaseAnalytics.getLoggedEvents().size)
        // The false flag arrives as the int 0 under img2Text, and neither occurException nor spent
        // is written.
        tracker.logNotificationResult("notification_result", "n1", null, false)
        assertEquals(0, last().params.getInt("img2Text"))
        assertFalse(last().params.containsKey("occurException") || last().params.containsKey("spent"))
    }
}
