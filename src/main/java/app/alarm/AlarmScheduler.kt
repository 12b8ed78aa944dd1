package app.alarm

import java.util.Calendar
import android.content.Context

/** Schedules a local reminder of a type at a time. */
interface AlarmScheduler {
    fun scheduleAlarm(context: Context, time: Calendar, type: Int, repeating: Boolean)
}
