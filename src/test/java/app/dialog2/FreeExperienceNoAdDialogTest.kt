/*
 * Follows the ad-free trial from the offer to the start of the trial. The start time is reset to
 * -1, the dialog is shown, its button is tapped and the ad-free reward event is posted on
 * EventBus. Each step is followed by running the main looper so the dialog and the event handling
 * finish. The test expects that only the reward event, not the tap, starts the trial.
 */
package app.dialog2

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.core.KvStore
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.service.ExpireFreeTrialService
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import reward.AdFreeRewardEvent

@RunWith(RobolectricTestRunner::class)
class FreeExperienceNoAdDialogTest {

    @Test
    fun theWatchedVideoStartsTheAdFreeTrial() {
        val kv = KvStore.getInstance()
        kv.putLong("free_experience_no_ad_start_time", -1L)
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

        FreeExperienceNoAdDialog.show(host.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        val offer = host.supportFragmentManager.findFragmentByTag("FreeExperienceNoAdDialog") as FreeExperienceNoAdDialog
        // Showing the offer marks it as shown in the store.
        assertTrue(kv.getBoolean("show_free_experience_no_ad", false))
        offer.requireDialog().findViewById<View>(R.id.tv_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The tap alone leaves the start time at -1.
        assertEquals(-1L, kv.getLong("free_experience_no_ad_start_time", -1L))

        // the "adFree" video's reward, as MainActivity posts it
        EventBus.getDefault().post(AdFreeRewardEvent())
        shadowOf(Looper.getMainLooper()).idle()

        // The start time must be within 5 s of now, and the service that ends the trial must have
        // been started.
        assertTrue(System.currentTimeMillis() - kv.getLong("free_experience_no_ad_start_time", -1L) in 0..5000)
        val service = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(ExpireFreeTrialService::class.java.name, service.component!!.className)
    }
}
