/*
 * Robolectric tests of how the main screen, and the screens it opens, show ads and hand out their
 * rewards. Each test gets its own ApiServer on port 0 with a new temporary state directory. Before
 * MainActivity is built, the cached API client, the process-wide reward and interstitial unit
 * maps, VIP and the consent key are reset. Shown ads are counted from FirebaseAnalytics' logged
 * "adsdk_show" events by their "ad" parameter, so each test compares a count taken before an
 * action with one taken after it. Work on other threads is awaited with settle, which polls a
 * lookup while it advances the main looper.
 */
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
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.DailyRemedyDialog
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.ui.explore.DailyImageListActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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

    /**
     * Runs only the tasks already queued on the main looper. Work running on other threads is not
     * waited for.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Events without params never match, because of the safe call. The count covers every logged
     * event, so callers use differences, not totals.
     */
    private fun shown(placement: String) =
        FirebaseAnalytics.getLoggedEvents().count { it.name == "adsdk_show" && it.params?.getString("ad") == placement }

    @Before
    fun launch() {
        server = ApiServer.start(0, ApiServer.defaultDataDir(), Files.createTempDirectory("api-state"))
        System.setProperty("api.base.url", server.url())
        // Dropping the cached client makes the next getApi build a new one after the base URL
        // property above has been set.
        ApiClient.apiInstance = null
        // the ad managers are process-wide: forget the units an earlier test created
        RewardAdManager.getInstance().ads.clear()
        InterstitialManager.instance.adMap.clear()
        // VIP is switched off before the activity exists, so no interstitial check made during
        // setup sees a VIP user.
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
        // The activity is taken through its lifecycle to destroy before its server goes away.
        controller.pause().stop().destroy()
        server.stop()
    }

    @Test
    fun hintByRewardedAdAddsItsHints() {
        val before = CoinWallet.count()
        // the store's "hint for an ad" row
        EventBus.getDefault().post(RewardAdEvent("store", 0, 1, "store"))
        idle()
        // The event must add exactly one hint, and only after the main looper has run its handler.
        assertEquals(before + 1, CoinWallet.count())
    }

    @Test
    fun noInterstitialWhileVip() {
        activity.isOldUser = true
        // A loaded background unit is a precondition. It makes the unchanged count under VIP below
        // come from the VIP check, not from a missing ad.
        assertTrue(AdManager.instance.anyUnitMatches("background", MaxLoadedPredicate("background")))
        val before = shown("background")
        ColorPaintApplication.setVip(true)
        EventBus.getDefault().post(BackgroundAdEvent())
        idle()
        assertEquals(before, shown("background"))
        ColorPaintApplication.setVip(false)
        EventBus.getDefault().post(BackgroundAdEvent())
        idle()
        // The same event with VIP off shows exactly one ad, which proves the event alone is enough
        // to trigger it.
        assertEquals(before + 1, shown("background"))
    }

    @Test
    fun leavingAPictureFinishedBeforeShowsTheExitAd() {
        // Opens picture 101 with isFinished forced, waits for its paintProcessor, presses back and
        // returns how many "imageExit" ads that leaving added.
        fun leave(finished: Boolean): Int {
            val before = shown("imageExit")
            val bean = ApiClient.getApi().getImageDetail("101").blockingFirst().data.apply { isFinished = finished }
            val intent = Intent(activity, NewPaintActivity::class.java).putExtra("imageBean", bean)
            val painter = Robolectric.buildActivity(NewPaintActivity::class.java, intent).setup().get()
            settle { painter.paintProcessor }
            painter.onBackPressed()
            idle()
            assertTrue(painter.isFinishing)
            return shown("imageExit") - before
        }
        // The resume below can offer the subscription dialog only when this push counter starts
        // from zero.
        activity.subscribeDialogPushCounts = 0
        assertEquals(0, leave(finished = false))
        // An unfinished picture gives no exit ad, while a finished one gives exactly one.
        assertEquals(1, leave(finished = true))
        // the first exit ad is followed, on the return, by the subscription offer
        controller.pause().resume()
        idle()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("SubscribeDialog") is dialog.PromoDialog)
    }

    @Test
    fun aMissedDayMadeUpByARewardedAdOpensItsPicture() {
        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }
        // a day of this month that was missed: yesterday (or the 1st's today)
        val day = if (yesterday.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH)) yesterday else Calendar.getInstance()
        // The pattern must match the format of ImageBean.date, because the list lookup below
        // compares the two strings.
        val date = SimpleDateFormat("yyyy-MM-dd").format(day.time)
        val daily = Robolectric.buildActivity(DailyImageListActivity::class.java).setup().get()
        assertNotNull(settle { daily.adapter?.dataList?.firstOrNull { (it as ImageBean).date == date } })
        daily.findViewById<View>(R.id.action_button).performClick()
        val dialog = settle { daily.supportFragmentManager.findFragmentByTag("DailyRemedyDialog") } as DailyRemedyDialog
        val dates = dialog.requireView().findViewById<RecyclerView>(R.id.rv_dates)
        // The dates list is taken to start at day 1, so day 14 sits at adapter position 13. The !!
        // fails the test if no holder appears within the settle deadline.
        settle { dates.findViewHolderForAdapterPosition(day.get(Calendar.DAY_OF_MONTH) - 1) }!!.itemView.performClick()
        // the rewarded unit has loaded
        assertNotNull(settle { AdManager.instance.anyUnitMatches("daily", MaxLoadedPredicate("daily")).takeIf { it } })
        val before = shown("daily")
        dialog.requireView().findViewById<View>(R.id.ll_remedy).performClick()
        idle()
        // Tapping the remedy row must show the loaded "daily" unit exactly once.
        assertEquals(before + 1, shown("daily"))
        // the reward reaches the list through the ad's callbacks, then the main screen opens the painter
        val paint = settle { shadowOf(activity).nextStartedActivity }!!
        val picture = paint.getSerializableExtra("imageBean") as ImageBean
        assertEquals(date, picture.date)
        // The started painter must get the missed day's picture, marked as a remedy.
        assertTrue(picture.remedy)
    }

    /** Runs the main looper until [found] gives something, while the list and database work run on their threads. */
    private fun <T> settle(found: () -> T?): T? {
        // Polls for at most 20 seconds. Each round advances the looper clock by 50 ms, then sleeps
        // 20 ms of real time so background threads can progress. On timeout it returns null and
        // leaves the check to the caller.
        val end = System.currentTimeMillis() + 20_000
        var value = found()
        while (value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
            value = found()
        }
        return value
    }
}
