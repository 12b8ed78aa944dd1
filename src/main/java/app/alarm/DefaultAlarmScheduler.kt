package app.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import java.util.Calendar

/**
 * Schedules the reminder with AlarmManager: at the time, NotifyReceiver gets the reminder's
 * "notify_type" (type 1 the daily reminder, type 2 the unfinished-picture one). A reminder of a type
 * replaces the one scheduled before; a repeating one comes back every day.
 */
class DefaultAlarmScheduler : AlarmScheduler {
    override fun scheduleAlarm(context: Context, time: Calendar, type: Int, repeating: Boolean) {
        val intent = Intent().setClassName(context, "color.by.number.coloring.pictures.push.NotifyReceiver")
            .putExtra("notify_type", if (type == 2) INCOMPLETE else DAILY)
        val pending = PendingIntent.getBroadcast(
            context, type, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        if (repeating) {
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, time.timeInMillis, AlarmManager.INTERVAL_DAY, pending)
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, time.timeInMillis, pending)
        }
    }

    companion object {
        const val DAILY = "colorMaster.action.fcm.notification.local.daily"
        const val INCOMPLETE = "colorMaster.action.fcm.notification.local.inComplete"
    }
}
