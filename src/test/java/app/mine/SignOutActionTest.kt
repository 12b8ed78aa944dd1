/*
 * Robolectric tests of the settings screen: signing out a locally signed-in user, and tapping
 * feedback when no mail app is available. The main looper runs in paused mode, so after each click
 * `settle` advances it and gives background threads time to post back. The sign-out test puts a
 * user into FirebaseAuth and KvStore before the screen is built, which is why the log-out row is
 * already visible after `setup()`. It then checks that the user is cleared in both places, that
 * the row is hidden, and that one logout event was posted.
 */
package app.mine

import android.os.Looper
import android.view.View
import app.core.KvStore
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.ui.mine.SettingActivity
import com.google.firebase.auth.FirebaseAuth
import event.LoginStateEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class SignOutActionTest {

    /**
     * Subscriber that records every LoginStateEvent posted on the default EventBus while it is
     * registered.
     */
    class Events {
        val seen = mutableListOf<LoginStateEvent>()

        @Subscribe
        fun onLogin(event: LoginStateEvent) {
            seen.add(event)
        }
    }

    /**
     * Loops for `millis` of wall-clock time. Each pass moves the paused looper's clock 50 ms
     * forward and sleeps 20 ms, so the looper clock runs ahead of real time. For example,
     * settle(500) makes at most about 25 passes and advances the looper clock by up to about 1250
     * ms.
     */
    private fun settle(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    @Test
    fun logOutInTheSettingsClearsTheUser() {
        FirebaseAuth.getInstance().signInLocalUser("google.com")
        val kv = KvStore.getInstance()
        kv.putString("firebase_user_id", FirebaseAuth.LOCAL_USER_UID)
        kv.putString("firebase_user_user_name", "Local User")
        kv.putString("firebase_user_email", "local.user@localhost")
        val events = Events()
        // Registered before the click so that the event posted during sign-out is captured.
        EventBus.getDefault().register(events)

        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, settings.mBinding.layoutLoginout.visibility)
        // The click's work can finish on another thread, so the assertions wait for settle(500).
        settings.mBinding.vLogout.root.performClick()
        settle(500)

        assertNull(FirebaseAuth.getInstance().currentUser)
        assertEquals("", kv.getStringOrDefault("firebase_user_id", ""))
        assertEquals("", kv.getStringOrDefault("firebase_user_user_name", ""))
        assertEquals("", kv.getStringOrDefault("firebase_user_email", ""))
        assertEquals(View.GONE, settings.mBinding.layoutLoginout.visibility)
        // single() also fails on zero or several events, so this checks that exactly one logout
        // event was posted and that it carries no user.
        assertTrue(events.seen.single().user == null)
        EventBus.getDefault().unregister(events)
    }

    @Test
    fun feedbackWithNoMailAppShowsTheEmailTipInItsPlaces() {
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // With no mail app to take the feedback intent, the screen shows an email tip dialog
        // instead.
        settings.mBinding.vFeedBack.root.performClick()
        settle(500)
        // single() fails unless exactly one CommonStringDialog was added.
        val tip = settings.supportFragmentManager.fragments.filterIsInstance<app.dialog2.CommonStringDialog>().single()
        assertEquals(settings.getString(R.string.dialog_title_email), tip.mBinding.title.text.toString())
        assertEquals(settings.getString(R.string.dialog_content_email), tip.mBinding.content.text.toString())
        // The dialog shows its button label in the view named tvCount.
        assertEquals(settings.getString(R.string.action_ok), tip.mBinding.tvCount.text.toString())
    }
}
