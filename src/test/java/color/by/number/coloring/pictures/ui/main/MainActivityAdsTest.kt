package color.by.number.coloring.pictures.ui.main

import ad.mediation.AdManager
import ad.mediation.MaxLoadedPredicate
import android.content.Intent
import android.os.Looper
import app.ads.InterstitialManager
import app.ads.RewardAdManager
import app.core.KvStore
import color.by.number.coloring.pictures.ColorPaintApplication
import color.by.number.coloring.pictures.ui.paint.NewPaintActivity
import com.google.firebase.analytics.FirebaseAnalytics
import event.BackgroundAdEvent
import event.RewardAdEvent
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import stubs.api.ApiServer
import wallet.CoinWallet
import java.nio.file.Files
import java.time.Duration
import network.ApiClient

@RunWith(RobolectricTestRunner::class)
class MainActivityAdsTest {
    private lateinit var server: ApiServer
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun shown(placement: String) =
        FirebaseAnalytics.getLoggedEvents().count { it.name == "adsdk_show" && it.params?.getString("ad") == placement }

    @Before
    fun launch() {
        server = ApiServer.start(0, ApiServer.defaultDataDir(), Files.createTempDirectory("api-state"))
        System.setProperty("api.base.url", server.url())
        // the ad managers are process-wide: forget the units an earlier test created
        RewardAdManager.getInstance().ads.clear()
        InterstitialManager.instance.adMap.clear()
        ColorPaintApplication.setVip(false)
        // consent (and with it the ad config) is asked until it is obtained once: start as a fresh install
        KvStore.getInstance().remove("is_ump_obtained")
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        idle()
    }

    @After
    fun stop() {
        ColorPaintApplication.setVip(false)
        controller.pause().stop().destroy()
        server.stop()
    }

    @Test
    fun hintByRewardedAdAddsItsHints() {
        val before = CoinWallet.count()
        // the store's "hint for an ad" row
        EventBus.getDefault().post(RewardAdEvent("store", 0, 1, "store"))
        idle()
        assertEquals(before + 1, CoinWallet.count())
    }

    @Test
    fun noInterstitialWhileVip() {
        activity.isOldUser = true
        assertTrue(AdManager.instance.anyUnitMatches("background", MaxLoadedPredicate("background")))
        val before = shown("background")
        ColorPaintApplication.setVip(true)
        EventBus.getDefault().post(BackgroundAdEvent())
        idle()
        assertEquals(before, shown("background"))
        ColorPaintApplication.setVip(false)
        EventBus.getDefault().post(BackgroundAdEvent())
        idle()
        assertEquals(before + 1, shown("background"))
    }

    @Test
    fun leavingAPictureFinishedBeforeShowsTheExitAd() {
        ApiClient.apiInstance = null
        fun leave(finished: Boolean): Int {
            val before = shown("imageExit")
            val bean = ApiClient.getApi().getImageDetail("101").blockingFirst().data.apply { isFinished = finished }
            val intent = Intent(activity, NewPaintActivity::class.java).putExtra("imageBean", bean)
            val painter = Robolectric.buildActivity(NewPaintActivity::class.java, intent).setup().get()
            val end = System.currentTimeMillis() + 20_000
            while (painter.paintProcessor == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(20)
            }
            painter.onBackPressed()
            idle()
            assertTrue(painter.isFinishing)
            return shown("imageExit") - before
        }
        assertEquals(0, leave(finished = false))
        assertEquals(1, leave(finished = true))
    }
}
