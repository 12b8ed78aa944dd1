@file:JvmName("DurationFormat")

package app.json.internal

import appcontext.AppContextHolder
import color.by.number.coloring.pictures.R
import java.util.concurrent.TimeUnit

/**
 * A count of seconds as days and hours, e.g. "1 d 1 h" for 90061 and "1 h" for 3700 (days only
 * when above zero).
 */
fun formatDuration(totalSeconds: Long): String {
    var seconds: Long = totalSeconds

    val days = TimeUnit.SECONDS.toDays(seconds)
    seconds -= TimeUnit.DAYS.toSeconds(days)
    val hours = TimeUnit.SECONDS.toHours(seconds)

    val resources = AppContextHolder.getContext().resources
    val timeLbl = StringBuilder()
    if (days > 0) {
        timeLbl.append(days.toString()).append(" ").append(resources.getString(R.string.label_d)).append(" ")
    }
    timeLbl.append(hours.toString()).append(" ").append(resources.getString(R.string.label_h))
    return timeLbl.toString()
}
