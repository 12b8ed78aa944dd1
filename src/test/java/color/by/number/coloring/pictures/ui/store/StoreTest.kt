/*
 * Robolectric tests of store purchases, using BillingClientImpl's test hooks to set or clear a
 * paid purchase and FirebaseAnalytics' logged events to see how a purchase flow ended. Before each
 * test, unpaidStore clears purchases and events and removes VIP. A test opens NewStoreActivity or
 * NewSubscribeActivity and taps a buy button; idleUntil then runs the main looper and starts any
 * ProxyBillingActivity the flow launches, until the expected change shows. Diamonds are read from
 * the KvStore key account_diamond_consume.
 */
package color.by.number.coloring.pictures.ui.store

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.core.KvStore
import color.by.number.coloring.pictures.ColorPaintApplication
import color.by.number.coloring.pictures.R
import com.android.billingclient.api.BillingClientImpl
import com.android.billingclient.api.ProxyBillingActivity
import com.google.firebase.analytics.FirebaseAnalytics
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
class StoreTest {

    @Before
    fun unpaidStore() {
        BillingClientImpl.clearPurchasesForTest()
        FirebaseAnalytics.clearLoggedEvents()
        ColorPaintApplication.setVip(false)
    }

    /**
     * The diamond balance, 0 if never set.
     */
    private fun diamonds() = KvStore.getInstance().getInt("account_diamond_consume", 0)

    /** Runs the main looper while the billing stand-in works on its threads; plays the purchase screen it starts. */
    private fun idleUntil(millis: Long = 10000, done: () -> Boolean) {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val end = System.currentTimeMillis() + millis
        // Loops until done() holds or the deadline passes; a timeout returns without failing, so
        // the caller's assertion decides.
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // nextStartedActivity takes the started intent off the queue, so each billing screen
            // is started only once.
            val next: Intent? = app.nextStartedActivity
            if (next?.component?.className == ProxyBillingActivity::class.java.name) {
                // Building ProxyBillingActivity runs the purchase screen, which lets the billing
                // flow reach its answer.
                Robolectric.buildActivity(ProxyBillingActivity::class.java, next).setup()
            }
            Thread.sleep(20)
        }
        // A last idle delivers callbacks posted after done() became true.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * True once a purchase_launch event is logged with success false.
     */
    private fun launched() = FirebaseAnalytics.getLoggedEvents()
        .any { it.name == "purchase_launch" && it.params?.getBoolean("success") == false }

    /** Taps the buy button of the diamond pack at [index] in the store's diamond section. */
    private fun buyDiamondPack(store: Activity, index: Int) {
        val sections = store.findViewById<RecyclerView>(R.id.rv_store)
        // Position 2 of the store list is the diamond section; scrolling binds its holder before
        // it is looked up.
        sections.scrollToPosition(2)
        shadowOf(Looper.getMainLooper()).idle()
        // The section holds its own inner list of packs; index selects a pack in that list.
        val packs = sections.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<RecyclerView>(R.id.rv)
        packs.findViewHolderForAdapterPosition(index)!!.itemView.findViewById<View>(R.id.buy).performClick()
    }

    @Test
    fun aPaidDiamondPackIsGrantedByTheStore() {
        val before = diamonds()
        // The purchase is set before the store opens, so the flow started by the tap answers as
        // paid.
        BillingClientImpl.setPurchaseForTest("diamond900")
        val store = Robolectric.buildActivity(NewStoreActivity::class.java).setup().get()

        buyDiamondPack(store, 2)
        idleUntil { diamonds() != before }

        // the store's grant rule: the 900 pack gives 720 diamonds
        assertEquals(before + 720, diamonds())
    }

    @Test
    fun unpaidPurchasesGrantNothing() {
        val before = diamonds()
        val store = Robolectric.buildActivity(NewStoreActivity::class.java).setup().get()
        buyDiamondPack(store, 1)
        idleUntil { launched() }
        // the billing flow ran up to the stand-in's answer, which is "not paid"
        assertTrue(launched())
        assertEquals(before, diamonds())

        val subscribe = Robolectric.buildActivity(NewSubscribeActivity::class.java).setup().get()
        subscribe.findViewById<View>(R.id.v_sub_btn_bg).performClick()
        // Waits at most 3 s; VIP is expected not to arrive, so this wait runs out.
        idleUntil(3000) { ColorPaintApplication.isVip }
        assertFalse(ColorPaintApplication.isVip)

        // the same subscription, once paid, makes the user VIP
        BillingClientImpl.setPurchaseForTest("sub.monthly")
        Thread.sleep(1100)
        subscribe.findViewById<View>(R.id.v_sub_btn_bg).performClick()
        idleUntil { ColorPaintApplication.isVip }
        assertTrue(ColorPaintApplication.isVip)
    }

    @Test
    fun theDiamondCountOpensTheStore() {
        // A plain FragmentActivity hosts the view, so the started intent comes from the view's own
        // click.
        val host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        val diamonds = color.by.number.coloring.pictures.view.DiamondTitleView(host, null)
        diamonds.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(NewStoreActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }
}
