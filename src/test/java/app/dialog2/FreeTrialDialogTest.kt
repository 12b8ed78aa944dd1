/*
 * Checks both uses of the free trial dialog. Without the arrow, its upgrade button starts the
 * trial and the service that ends it. With the arrow, the button opens the subscription page with
 * the source adFree. idle runs the main looper again and again for a fixed time, with short sleeps
 * between, so work posted during that time also runs.
 */
package app.dialog2

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.core.KvStore
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.service.ExpireFreeTrialService
import color.by.number.coloring.pictures.ui.store.NewSubscribeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FreeTrialDialogTest {

    private fun idle(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * The first wait is needed because findFragmentByTag finds the dialog only after its show
     * transaction has run.
     */
    private fun tapUpgrade(host: AppCompatActivity, showArrow: Boolean) {
        FreeTrialDialog.show(host.supportFragmentManager, showArrow)
        idle(500)
        val dialog = host.supportFragmentManager.findFragmentByTag("FreeTrialDialog") as FreeTrialDialog
        dialog.requireDialog().findViewById<android.view.View>(R.id.tv_upgrade).performClick()
        idle(300)
    }

    @Test
    fun theTrialDialogStartsTheTrialAndItsUpgradeOpensTheSubscriptionPage() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

        tapUpgrade(host, false)
        val start = KvStore.getInstance().getLong("free_experience_no_ad_start_time", -1L)
        assertTrue(System.currentTimeMillis() - start in 0..5000)
        // nextStartedService and nextStartedActivity each remove the oldest recorded start, so
        // each call checks exactly one start.
        assertEquals(ExpireFreeTrialService::class.java.name, app.nextStartedService.component!!.className)

        tapUpgrade(host, true)
        val page = app.nextStartedActivity
        assertEquals(NewSubscribeActivity::class.java.name, page.component!!.className)
        assertEquals("adFree", page.getStringExtra("source"))
    }
}
