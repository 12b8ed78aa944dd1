/*
 * Tests the ad manager under Robolectric. Before each test it empties the process-wide reward and
 * interstitial managers, subscribes itself on EventBus to count ready events, loads the ad config
 * and builds a host activity. Each test then registers a Recorder for a placement, shows it and
 * checks which of the Recorder's lists got the close or the failure. Loading, showing and the
 * callbacks run through the main looper, so every step that expects a result is followed by
 * idle().
 */
package ad.mediation

import android.app.Activity
import android.os.Looper
import adsdk.AdReadyEvent
import app.ads.InterstitialManager
import app.ads.RewardAdManager
import com.google.firebase.analytics.FirebaseAnalytics
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdManagerTest {

    /**
     * Keeps the placements and messages passed back, in call order, so a test can check both which
     * callback fired and how many times.
     */
    class Recorder : AdCallback {
        val closed = ArrayList<String?>()
        val failed = ArrayList<String?>()
        override fun loadAd() {}
        override fun onAdClosed(placement: String?) { closed.add(placement) }
        override fun onAdFailed(message: String?) { failed.add(message) }
    }

    /**
     * Counts the AdReadyEvent posts seen while this instance is subscribed; JUnit makes a new
     * instance for each test, so the count starts at 0.
     */
    private var ready = 0
    private lateinit var activity: Activity

    @Subscribe
    fun onReady(event: AdReadyEvent) { ready++ }

    /**
     * Runs every task queued on the main looper; without it, posted loads and callbacks would not
     * have happened yet.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun loadConfig() {
        // the managers are process-wide: forget the units an earlier test created
        RewardAdManager.getInstance().ads.clear()
        InterstitialManager.instance.adMap.clear()
        EventBus.getDefault().register(this)
        // The test subscribes before loading so that a ready event posted while the config loads
        // is counted.
        AdManager.instance.loadConfig(RuntimeEnvironment.getApplication(), true, false)
        idle()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun unregister() = EventBus.getDefault().unregister(this)

    @Test
    fun rewardedHintAdReachesThePlacementListener() {
        assertTrue(ready > 0)
        val listener = Recorder()
        AdManager.instance.register(activity, "hint", listener)
        idle()
        assertTrue(AdManager.instance.showAd("hint"))
        idle()
        assertEquals(listOf<String?>("hint"), listener.closed)
        // Takes the latest adsdk_show event, so events logged by earlier tests in the same process
        // do not affect the check.
        val shown = FirebaseAnalytics.getLoggedEvents().last { it.name == "adsdk_show" }.params
        assertEquals("hint", shown.getString("ad"))
        assertEquals("reward", shown.getString("category"))
    }

    @Test
    fun adsShowOnlyForKnownLoadedPlacements() {
        val listener = Recorder()
        // The placement is not registered yet, so showAd refuses it.
        assertFalse(AdManager.instance.showAd("imageExit"))
        AdManager.instance.register(activity, "imageExit", listener)
        idle()
        assertFalse(AdManager.instance.showAd("nothing"))
        assertTrue(AdManager.instance.showAd("imageExit"))
        // the interstitial's close reaches the listener's onAdFailed, as the app's listener expects
        idle()
        assertEquals(listOf<String?>("imageExit"), listener.failed)
        assertTrue(listener.closed.isEmpty())
    }
}
