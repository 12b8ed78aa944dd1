/*
 * Tests NotifyReceiver's local reminders. One test schedules the daily alarm when the app goes to
 * the background and then shows the notification that alarm delivers. The other checks that
 * reminders are limited to one per day. Notifications are read from Robolectric's shadow
 * NotificationManager. `broadcast` calls `onReceive` directly with a notify_type extra instead of
 * sending a real broadcast. KvStore time keys decide whether a reminder is skipped, so each test
 * sets or removes them first.
 */
package color.by.number.coloring.pictures.push

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import androidx.startup.InitializationProvider
import app.core.KvStore
import color.by.number.coloring.pictures.ui.main.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class NotifyReceiverTest {

    /**
     * Getters, so each use reads the current test's application and notification manager.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val notificationManager get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    private fun notifications(): List<Notification> = notificationManager.allNotifications

    private fun broadcast(type: String) =
        NotifyReceiver().onReceive(app, Intent(app, NotifyReceiver::class.java).putExtra("notify_type", type))

    @Test
    fun goingToTheBackgroundSchedulesTheEveningReminderThatTheReceiverShows() {
        // Removed so that the daily reminder is not skipped when the alarm is fired later in this
        // test. The second test shows that a time from today suppresses it.
        KvStore.getInstance().remove("enterHomeTime")
        // the host installs the app's providers: androidx.startup attaches ProcessLifecycleOwner to the app's screens
        Robolectric.setupContentProvider(InitializationProvider::class.java, "color.by.number.coloring.pictures.androidx-startup")
        val screen = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Pausing and stopping the only screen takes the app out of the foreground.
        screen.pause().stop()
        // the process counts as in the background a moment after its last screen stopped
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        // peekNextScheduledAlarm returns the earliest alarm without removing it.
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).peekNextScheduledAlarm()
        assertNotNull("a reminder is scheduled", alarm)
        val time = Calendar.getInstance().apply { timeInMillis = alarm!!.triggerAtTime }
        // The reminder is set between 20:00 and 20:01 local time, repeats every day, and is always
        // in the future. Run at 21:30, for example, it must be set for 20:00 the next day.
        assertEquals(20, time.get(Calendar.HOUR_OF_DAY))
        assertTrue(time.get(Calendar.MINUTE) <= 1)
        assertTrue(alarm!!.triggerAtTime > System.currentTimeMillis())
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval)

        // the alarm goes off
        val fired = shadowOf(alarm.operation).savedIntent
        NotifyReceiver().onReceive(app, fired)
        // The daily reminder uses notification id 1002, and its tap opens MainActivity with a
        // daily_push_click extra.
        val shown = notificationManager.getNotification(1002)
        assertNotNull("the daily reminder is shown", shown)
        val tap = shadowOf(shown.contentIntent).savedIntent
        assertEquals("color.by.number.coloring.pictures.ui.main.MainActivity", tap.component!!.className)
        assertTrue(tap.getStringExtra("daily_push_click")!!.startsWith("daily_push"))
    }

    @Test
    fun remindersComeAtMostOncePerDay() {
        // home was opened today: no daily reminder
        KvStore.getInstance().putLong("enterHomeTime", System.currentTimeMillis())
        // Home was opened just now, so the daily broadcast posts nothing.
        broadcast("colorMaster.action.fcm.notification.local.daily")
        assertTrue(notifications().isEmpty())

        // the unfinished-picture reminder: the second one of the day is left out
        KvStore.getInstance().remove("inCompletePushTime")
        broadcast("colorMaster.action.fcm.notification.local.inComplete")
        broadcast("colorMaster.action.fcm.notification.local.inComplete")
        // Two broadcasts produce one notification, with id 1005.
        assertEquals(1, notifications().size)
        assertNotNull(notificationManager.getNotification(1005))
    }
}
