/*
 * Tests unlocking a locked picture with diamonds while the test listens on EventBus for
 * OpenImageEvent. The dialog is shown with a price of 20. With 5 diamonds the tap must be refused
 * with a toast, and nothing may change. With 5 + 25 = 30 diamonds the tap must leave 10, unlock
 * the picture, close the dialog and post exactly one open event for it.
 */
package app.dialog2

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.paint.ImageTagUtils
import color.by.number.coloring.pictures.bean.ImageBean
import event.OpenImageEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import wallet.DiamondWallet

@RunWith(RobolectricTestRunner::class)
class ImageUnlockDialogTest {
    /**
     * Every OpenImageEvent posted while the test is registered, in order.
     */
    private val opened = ArrayList<OpenImageEvent>()

    @Subscribe
    fun onEvent(event: OpenImageEvent) {
        opened.add(event)
    }

    @Before
    fun listen() = EventBus.getDefault().register(this)

    @After
    fun stop() = EventBus.getDefault().unregister(this)

    /**
     * Runs the looper twenty times with short sleeps, then runs any pending fragment transactions,
     * so a dialog just shown can be found and one just dismissed is gone.
     */
    private fun idle(activity: FragmentActivity) {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        activity.supportFragmentManager.executePendingTransactions()
    }

    private fun showUnlock(activity: FragmentActivity, bean: ImageBean): ImageUnlockDialog {
        ImageUnlockDialog.show(activity, "unlockImg", 20, bean)
        idle(activity)
        return activity.supportFragmentManager.findFragmentByTag("ImageUnlockDialog") as ImageUnlockDialog
    }

    @Test
    fun diamondsUnlockALockedPictureOnlyWhenThereAreEnough() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // A video picture counts as locked; the test checks this first so the unlock has something
        // to change.
        val bean = ImageBean().apply { id = "201"; video = true }
        assertTrue(ImageTagUtils.isLocked(bean))
        DiamondWallet.addDiamonds(5)

        val poor = showUnlock(activity, bean)
        poor.view!!.findViewById<android.view.View>(color.by.number.coloring.pictures.R.id.ll_diamond).performClick()
        idle(activity)

        assertNotNull(ShadowToast.getLatestToast())
        assertTrue(poor.isAdded)
        assertEquals(5, DiamondWallet.balance())
        assertTrue(ImageTagUtils.isLocked(bean))
        assertTrue(opened.isEmpty())

        // The refused dialog stays open, so it is closed before a second dialog is shown under the
        // same tag.
        poor.dismissAllowingStateLoss()
        DiamondWallet.addDiamonds(25)
        val rich = showUnlock(activity, bean)
        rich.view!!.findViewById<android.view.View>(color.by.number.coloring.pictures.R.id.ll_diamond).performClick()
        idle(activity)

        assertFalse(rich.isAdded)
        // 30 - 20 = 10.
        assertEquals(10, DiamondWallet.balance())
        assertFalse(ImageTagUtils.isLocked(bean))
        assertEquals("201", opened.single().imageBean!!.id)
    }
}
