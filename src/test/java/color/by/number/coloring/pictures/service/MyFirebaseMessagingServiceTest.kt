/*
 * Tests MyFirebaseMessagingService against one ApiServer stub that the whole class shares. The
 * stub starts on a free port with a temporary state directory before any test and stops after the
 * last one. Data messages with an id and a title become notifications with a title, text, a large
 * icon loaded from the stub, and a tap that opens SplashActivity. Messages missing either show
 * nothing. A new token is uploaded to the stub once and then kept in KvStore.
 */
package color.by.number.coloring.pictures.service

import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import android.os.Looper
import app.core.KvStore
import color.by.number.coloring.pictures.ui.main.SplashActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.RemoteMessage
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.api.ApiServer
import java.nio.file.Files
import kotlin.concurrent.thread
import network.ApiClient

@RunWith(RobolectricTestRunner::class)
class MyFirebaseMessagingServiceTest {

    companion object {
        private lateinit var server: ApiServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Port 0 lets the server choose a free port, and the state directory is new for each
            // run of the class.
            server = ApiServer.start(0, ApiServer.defaultDataDir(), Files.createTempDirectory("api-state"))
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    private val app get() = RuntimeEnvironment.getApplication()

    private fun notifications(): List<Notification> =
        shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /** A data message as Firebase Messaging hands it to the app's service, on a worker thread. */
    private fun receive(vararg data: Pair<String, String>) {
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        // The pairs become the message's string data.
        val message = RemoteMessage(Bundle().apply { data.forEach { putString(it.first, it.second) } })
        // onMessageReceived runs on its own thread while the test thread drains the main looper
        // every 20 ms. Anything the service posts to the main thread therefore runs while the
        // worker is still going, and the final idle runs whatever it posted last.
        val worker = thread { service.onMessageReceived(message) }
        while (worker.isAlive) {
            shadowOf(Looper.getMainLooper()).idle()
            worker.join(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aMessageWithTitleAndPictureIsShownAndItsTapOpensTheSplash() {
        receive(
            "id" to "push-7", "title" to "New pictures", "body" to "Come and color",
            "image" to server.url() + "/files/thumb/house_1.png"
        )
        // single() fails unless exactly one notification was posted.
        val shown = notifications().single()
        assertEquals("New pictures", shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Come and color", shown.extras.getString(Notification.EXTRA_TEXT))
        assertNotNull("the picture is shown", shown.getLargeIcon())
        val tap = shadowOf(shown.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, tap.component!!.className)
        // The push id is carried on the tap intent as the "id" extra.
        assertEquals("push-7", tap.getStringExtra("id"))
        assertTrue(FirebaseAnalytics.getLoggedEvents().any { it.name == "notification_show" })
    }

    @Test
    fun aNewTokenIsUploadedOnceAndKeptWhenTheServerTookIt() {
        // Only this test points ApiClient at the stub, and clearing the cached client makes the
        // upload use that URL.
        System.setProperty("api.base.url", server.url())
        ApiClient.apiInstance = null
        // Cleared so that token-1 counts as new.
        KvStore.getInstance().remove("FirebaseMessagingToken")
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        service.onNewToken("token-1")
        val end = System.currentTimeMillis() + 5000
        // Polls up to 5 s, every 20 ms, until KvStore holds token-1.
        while (KvStore.getInstance().getString("FirebaseMessagingToken", "") != "token-1" && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("token-1", KvStore.getInstance().getString("FirebaseMessagingToken", ""))
        // the same token again is not sent
        service.onNewToken("token-1")
        shadowOf(Looper.getMainLooper()).idle()
        // The stub writes each received token upload as a line in tokens.jsonl. One line naming
        // token-1 means the second onNewToken sent nothing.
        val sent = Files.readAllLines(server.stateDir().resolve("tokens.jsonl"))
        assertEquals(1, sent.count { it.contains("token-1") })
    }

    @Test
    fun aMessageWithoutTitleOrIdShowsNothing() {
        // An empty title and a missing id each leave the notification list empty.
        receive("id" to "push-8", "title" to "", "body" to "no title")
        receive("title" to "No id", "body" to "no id")
        assertTrue(notifications().isEmpty())
    }
}
