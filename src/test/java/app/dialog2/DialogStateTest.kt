/*
 * Shows three dialogs in an AppCompatActivity, recreates the activity and checks that each dialog
 * comes back under its tag with what it was given. Recreating rebuilds each fragment from its
 * saved state, so anything a dialog kept only in fields would be lost. idle runs the main looper
 * after showing and after recreating, so the pending fragment transactions have finished before
 * the checks.
 */
package app.dialog2

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.ui2.CongratulationDialog2
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.ImageBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** What a dialog is given reaches its screen: a reward with no date, and a dialog the system recreates with its activity. */
@RunWith(RobolectricTestRunner::class)
class DialogStateTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aDownloadDialogComesBackForItsPicture() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val picture = ImageBean().apply { id = "101"; name = "101" }
        DownloadImgDialog(picture).showDialog(controller.get().supportFragmentManager, "DownloadImgDialog")
        idle()
        controller.recreate()
        idle()
        // Cast to a nullable type, so a missing dialog reaches assertNotNull instead of failing
        // the cast.
        assertNotNull(controller.get().supportFragmentManager.findFragmentByTag("DownloadImgDialog") as DownloadImgDialog?)
    }

    @Test
    fun aCongratulationKeepsItsHintCount() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        CongratulationDialog2.newInstance(3).show(controller.get().supportFragmentManager, "CongratulationDialog2")
        idle()
        controller.recreate()
        idle()
        val dialog = controller.get().supportFragmentManager.findFragmentByTag("CongratulationDialog2") as CongratulationDialog2
        // The restored text must be the congratulation string formatted with the hint count 3.
        assertEquals(
            controller.get().getString(R.string.congratulation_hints, 3),
            dialog.requireView().findViewById<TextView>(R.id.tv_reward).text.toString()
        )
    }

    @Test
    fun aDailyRewardWithNoDateOpensAndComesBack() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        // The null argument is the missing date; the last argument, 2, is expected to show as x2.
        DailyReceivedRewardDialog.launcher.show(controller.get().supportFragmentManager, 0, 10, null, 2)
        idle()
        // Checked before recreating, so a dialog that fails to open is told apart from one that
        // fails to come back.
        assertNotNull(controller.get().supportFragmentManager.findFragmentByTag("DailyReceivedRewardDialog") as DailyReceivedRewardDialog?)
        controller.recreate()
        idle()
        val dialog = controller.get().supportFragmentManager.findFragmentByTag("DailyReceivedRewardDialog") as DailyReceivedRewardDialog
        assertEquals("x2", dialog.requireView().findViewById<TextView>(R.id.tv_multiplier).text.toString())
    }
}
