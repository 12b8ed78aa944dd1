/*
 * Robolectric tests in paused looper mode of the start of the app: the splash hand-off, goods
 * bonus links, the first-run service protocol, the activity popup, tab icons and leaving with
 * back. Each test gets its own ApiServer and resets the KvStore keys these tests read. main builds
 * MainActivity, with an optional BonusBean extra, and lets one second of real time pass. Because
 * the app's background work runs on real threads, settle advances the looper while real time
 * passes instead of only idling. Dialogs are found through ShadowDialog's shown list or by
 * fragment tag.
 */
package color.by.number.coloring.pictures.ui.main

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.DialogFragment
import app.core.KvStore
import app.dialog2.CenterDialog
import app.dialog2.RewardDialog
import color.by.number.coloring.pictures.bean.BonusBean
import library.LibraryFragment
import network.ApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import stubs.api.ApiServer
import java.nio.file.Files
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class MainActivityTest {
    private lateinit var server: ApiServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        server = ApiServer.start(0, ApiServer.defaultDataDir(), Files.createTempDirectory("api-state"))
        System.setProperty("api.base.url", server.url())
        ApiClient.apiInstance = null
        // the key-value store outlives a test in this JVM: start each from a fresh install's values
        KvStore.getInstance().run {
            remove("service_protocol_i_know")
            remove("bonus_tips_diamond7")
            // The consume counters start at zero, so the bonus test can assert the exact amounts
            // 30 and 2.
            putInt("account_diamond_consume", 0)
            putInt("account_tip_consume", 0)
        }
    }

    @After
    fun stop() {
        server.stop()
        // Clearing the client again keeps a later test from reusing one bound to this stopped
        // server.
        ApiClient.apiInstance = null
    }

    /** The main looper runs while real time passes (the app's coroutines and Rx work run on real threads). */
    private fun settle(millis: Long) {
        val end = System.currentTimeMillis() + millis
        // A do-while runs at least one round even when millis is 0. The closing idle runs tasks
        // posted during the last round.
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun main(bonus: BonusBean? = null): ActivityController<MainActivity> {
        val intent = Intent(app, MainActivity::class.java)
        // Without a bonus the intent carries no "bonusBean" extra at all.
        if (bonus != null) intent.putExtra("bonusBean", bonus)
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        settle(1000)
        return controller
    }

    private inline fun <reified T : Dialog> shown(): List<T> = ShadowDialog.getShownDialogs().filterIsInstance<T>()

    @Test
    fun splashLeadsToTheMainScreenWithTheLibraryTab() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(app, SplashActivity::class.java)).setup()
        // The splash is given 4.5 seconds of real time to finish its startup and start the next
        // activity.
        settle(4500)
        val next = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.get().isFinishing)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        settle(1500)
        val library = main.tabFragments[0]
        assertTrue(library is LibraryFragment)
        assertTrue(library!!.isAdded && !library.isHidden)
        // Right after start, only the first tab's fragment exists. The second slot must still be
        // null.
        assertNull(main.tabFragments[1])
        // the first page of pictures reports how long the start took
        assertTrue(com.google.firebase.analytics.FirebaseAnalytics.getLoggedEvents().any { it.name == "home_img_show" })
    }

    @Test
    fun goodsBonusIsGivenOncePerLinkIdThenOnlyTheWelcome() {
        // Type 1 with linkId "7": the per-link flag checked below is "bonus_tips_diamond7", the
        // key name followed by the link id.
        val bonus = BonusBean().apply { type = 1; linkId = "7"; diamond = "30"; tip = "2" }
        val first = main(bonus)
        // single fails unless exactly one reward dialog is showing.
        val reward = shown<RewardDialog>().single()
        assertEquals(30, reward.diamondsValue)
        reward.dismiss()
        settle(300)
        // Both counters equal the bonus amounts because the setup zeroed them.
        assertEquals(30, KvStore.getInstance().getInt("account_diamond_consume", 0))
        assertEquals(2, KvStore.getInstance().getInt("account_tip_consume", 0))
        assertTrue(KvStore.getInstance().getBoolean("bonus_tips_diamond7", false))
        first.pause().stop().destroy()

        // Clearing the shown-dialog list means the second launch's dialogs are counted alone.
        ShadowDialog.reset()
        main(bonus)
        assertTrue(shown<RewardDialog>().isEmpty())
        assertEquals(1, shown<CenterDialog>().size)
        // Only the welcome dialog appears, and the diamond counter stays at 30 because the same
        // link id pays nothing twice.
        assertEquals(30, KvStore.getInstance().getInt("account_diamond_consume", 0))
    }

    @Test
    fun serviceProtocolIsAskedOnTheFirstRunOnly() {
        val first = main()
        val protocol = first.get().supportFragmentManager.findFragmentByTag("ServiceProtocolDialog") as DialogFragment?
        assertNotNull(protocol)
        // the protocol's links open their pages in the app's web page
        val text = protocol!!.requireView().findViewById<android.widget.TextView>(color.by.number.coloring.pictures.R.id.tv_content).text as android.text.Spanned
        val links = text.getSpans(0, text.length, android.text.style.ClickableSpan::class.java)
        // The protocol text must carry exactly two clickable spans. The first one opens
        // WebActivity with a "load_url" extra.
        assertEquals(2, links.size)
        links[0].onClick(protocol.requireView())
        val page = shadowOf(app).nextStartedActivity
        assertEquals(color.by.number.coloring.pictures.ui.web.WebActivity::class.java.name, page.component!!.className)
        assertEquals("https://studio.example/terms.htm", page.getStringExtra("load_url"))
        // Tapping tv_i_know stores the acceptance flag, and that flag is what hides the dialog on
        // the second launch.
        protocol.requireView().findViewById<android.view.View>(color.by.number.coloring.pictures.R.id.tv_i_know).performClick()
        settle(500)
        assertTrue(KvStore.getInstance().getBoolean("service_protocol_i_know", false))
        first.pause().stop().destroy()

        val second = main()
        assertNull(second.get().supportFragmentManager.findFragmentByTag("ServiceProtocolDialog"))
    }

    @Test
    fun theActivityPopupsPictureOpensWhatItShows() {
        // Accepting the protocol beforehand keeps its first-run dialog out of this launch.
        KvStore.getInstance().putBoolean("service_protocol_i_know", true)
        val activity = main().get()
        settle(2000)
        // The popup is a child fragment of the library tab. single requires exactly one.
        val popup = activity.tabFragments[0]!!.childFragmentManager.fragments.filterIsInstance<app.dialog2.ActivityPopupDialog>().single()
        popup.requireView().findViewById<android.view.View>(color.by.number.coloring.pictures.R.id.img).performClick()
        settle(500)
        val page = shadowOf(app).nextStartedActivity
        assertEquals(color.by.number.coloring.pictures.ui.explore.ExploreCollectionDetailActivity::class.java.name, page.component!!.className)
        // Tapping the picture both opens the collection page and removes the popup.
        assertFalse(popup.isAdded)
    }

    @Test
    fun onlyTheSelectedTabShowsItsSelectedIcon() {
        val activity = main().get()
        val indicator = activity.findViewById<net.lucode.hackware.magicindicator.MagicIndicator>(color.by.number.coloring.pictures.R.id.magicIndicator)
        val tabs = indicator.navigator as net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
        // the Events tab
        (tabs.getPagerTitleView(2) as android.view.View).performClick()
        settle(500)
        // Reads, for each of the four tabs, the resource id its icon drawable was created from.
        val shown = (0 until 4).map {
            val icon = (tabs.getPagerTitleView(it) as android.view.View).findViewById<android.widget.ImageView>(color.by.number.coloring.pictures.R.id.icon)
            shadowOf(icon.drawable).createdFromResId
        }
        // The expected list is all unselected icons except index 2. copyOf keeps the activity's
        // own array unchanged.
        val icons = activity.tabIconsUnselected.copyOf().apply { this[2] = activity.tabIconsSelected[2] }
        assertEquals(icons.toList(), shown)
    }

    @Test
    fun backTwiceWithinTwoSecondsLeaves() {
        val activity = main().get()
        // A null KeyEvent is passed because only the key code is needed. The first back only arms
        // the exit, and the second one right after it finishes the activity.
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null)
        assertFalse(activity.isFinishing)
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null)
        assertTrue(activity.isFinishing)
    }
}
