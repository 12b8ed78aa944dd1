/*
 * Tests ExpireFreeTrialService, calling `onHandleIntent` directly on the test thread. With the
 * no-ad trial started 31 minutes ago and the expiry dialog not yet shown, the service posts a
 * sticky FreeTrialExpiredEvent. Once a FreeTrialDialog has been shown, a second run posts nothing.
 */
package color.by.number.coloring.pictures.service

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.core.KvStore
import app.dialog2.FreeTrialDialog
import event.FreeTrialExpiredEvent
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ExpireFreeTrialServiceTest {

    /**
     * create() runs the service's onCreate, then onHandleIntent(null) does the work synchronously.
     */
    private fun runService() =
        Robolectric.buildService(ExpireFreeTrialService::class.java).create().get().onHandleIntent(null)

    /**
     * Drains the main looper every 20 ms until done() holds or 5 s pass, without failing on
     * timeout.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun anEndedTrialPostsTheExpiredEventUntilItsDialogWasShown() {
        val bus = EventBus.getDefault()
        // Any sticky event left by an earlier test is dropped, so the assertion below only sees
        // this run's post.
        bus.removeStickyEvent(FreeTrialExpiredEvent::class.java)
        KvStore.getInstance().putLong("free_experience_no_ad_start_time", System.currentTimeMillis() - 31 * 60 * 1000L)
        KvStore.getInstance().putBoolean("show_free_trial_expired_dialog", false)

        runService()
        // removeStickyEvent returns the event it removed, which proves one was posted and also
        // clears it for the second run.
        assertNotNull(bus.removeStickyEvent(FreeTrialExpiredEvent::class.java))

        // The home screen, behind the painter, answers the event with the upgrade dialog, which shows when the home
        // screen returns and marks the expiry as told.
        val home = Robolectric.buildActivity(AppCompatActivity::class.java).setup().pause().stop()
        val host = home.get()
        // The dialog is added while the screen is stopped, and idleUntil waits until the fragment
        // manager holds it.
        FreeTrialDialog.show(host.supportFragmentManager, true)
        idleUntil { host.supportFragmentManager.findFragmentByTag("FreeTrialDialog") != null }
        // Restarting and resuming the screen lets the dialog appear.
        home.restart().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue((host.supportFragmentManager.findFragmentByTag("FreeTrialDialog") as FreeTrialDialog).requireDialog().isShowing)

        runService()
        // The dialog being shown changes the outcome: this run posts no sticky event.
        assertNull(bus.getStickyEvent(FreeTrialExpiredEvent::class.java))
    }
}
