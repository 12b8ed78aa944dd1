/*
 * Tests the feedback dialog against a local stub API server whose state folder records each
 * feedback it receives as a line of feedback.jsonl. Before each test the base URL property points
 * at the server and the cached API client is cleared, so the next call builds a client for that
 * address. The looper is paused, so settle advances it in 50 ms steps for a fixed time, letting
 * toasts, network replies and the dismiss run.
 */
package app.dialog2

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import color.by.number.coloring.pictures.R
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
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowToast
import stubs.api.ApiServer
import java.io.File
import java.nio.file.Files
import java.time.Duration
import network.ApiClient

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ContentInputDialogTest {

    private lateinit var server: ApiServer
    private lateinit var state: File

    @Before
    fun startServer() {
        state = Files.createTempDirectory("api-state").toFile()
        server = ApiServer.start(0, ApiServer.defaultDataDir(), state.toPath())
        System.setProperty("api.base.url", server.url())
        ApiClient.apiInstance = null
    }

    @After
    fun stopServer() {
        server.stop()
    }

    private fun settle(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /**
     * No file means nothing was sent, so it counts as no lines.
     */
    private fun feedbackLines() = File(state, "feedback.jsonl").let { if (it.isFile) it.readLines() else emptyList() }

    @Test
    fun emptyFeedbackIsRefusedAndWrittenFeedbackIsSent() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = ContentInputDialog(3)
        dialog.showDialog(activity.supportFragmentManager, "FeedBackDialog")
        settle(300)

        // Text of only spaces must count as empty: the dialog shows a toast, stays open and sends
        // nothing.
        dialog.binding.etContent.setText("   ")
        dialog.binding.tvSubmit.performClick()
        settle(500)
        val app = RuntimeEnvironment.getApplication()
        assertEquals(app.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isAdded)
        assertTrue(feedbackLines().isEmpty())

        dialog.binding.etContent.setText("More animals")
        // The counter shows the typed length out of 200; "More animals" has 12 characters.
        assertEquals("12/200", dialog.binding.countText.text.toString())
        settle(1100)
        dialog.binding.tvSubmit.performClick()
        settle(1500)
        assertFalse(dialog.isAdded)
        assertEquals(1, feedbackLines().size)
        // The sent line carries the text and the star count given to the constructor, 3.
        assertTrue(feedbackLines()[0].contains("More animals") && feedbackLines()[0].contains("\"star\":3"))
        assertEquals(app.getString(R.string.feedback_thanks), ShadowToast.getTextOfLatestToast())
    }
}
