package app.core

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Date and time helpers: the texts the app stores and shows, and the day keys of its once-a-day flags.
 */
class AdSettings2 {

    companion object Config {

        /** Date and time as the records store them, e.g. 2024-03-15 09:30:00. */
        @JvmStatic
        val dateFormat: SimpleDateFormat
            get() = getDateFormat("yyyy-MM-dd HH:mm:ss")

        @JvmStatic
        fun getDateFormat(pattern: String): SimpleDateFormat = SimpleDateFormat(pattern, Locale.getDefault())

        /** The current date and time, e.g. 2024-03-15 09:30:00. */
        @JvmStatic
        fun getNowString(): String = dateFormat.format(Date())

        /** Today's day key, e.g. 20240315. */
        @JvmStatic
        fun today(): String = formatDate(getDateFormat("yyyyMMdd"))

        /** Today's date, e.g. 2024-03-15. */
        @JvmStatic
        fun currentDate(): String = formatDate(getDateFormat("yyyy-MM-dd"))

        /** This month's key, e.g. 202403. */
        @JvmStatic
        fun currentMonth(): String = formatDate(getDateFormat("yyyyMM"))

        /** Now, in the given format. */
        @JvmStatic
        fun formatDate(format: DateFormat): String = format.format(Date())

        @JvmStatic
        fun formatDate(date: Date?, pattern: String): String = if (date == null) "" else getDateFormat(pattern).format(date)

        @JvmStatic
        fun formatMillis(millis: Long, format: DateFormat): String = format.format(Date(millis))

        /** The date the text gives in the pattern, or null when it gives none. */
        @JvmStatic
        fun parseDate(text: String?, pattern: String): Date? {
            if (text.isNullOrEmpty()) return null
            return try {
                getDateFormat(pattern).parse(text)
            } catch (e: ParseException) {
                null
            }
        }

        /** Whether the moment falls on today's calendar day. */
        @JvmStatic
        fun isToday(millis: Long): Boolean {
            val day = Calendar.getInstance().apply { timeInMillis = millis }
            val now = Calendar.getInstance()
            return day.get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
                day.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)
        }

        /** Calendar days from the first moment to the second, e.g. 0 for two moments of one day. */
        @JvmStatic
        fun daysBetween(from: Calendar, to: Calendar): Int {
            return ((startOfDay(to) - startOfDay(from)) / (24 * 60 * 60 * 1000L)).toInt()
        }

        @JvmStatic
        fun daysBetween(fromMillis: Long, toMillis: Long): Int = daysBetween(
            Calendar.getInstance().apply { timeInMillis = fromMillis },
            Calendar.getInstance().apply { timeInMillis = toMillis }
        )

        private fun startOfDay(calendar: Calendar): Long {
            val day = calendar.clone() as Calendar
            day.set(Calendar.HOUR_OF_DAY, 0)
            day.set(Calendar.MINUTE, 0)
            day.set(Calendar.SECOND, 0)
            day.set(Calendar.MILLISECOND, 0)
            // Added back so a day with a daylight-saving change still counts as one day.
            return day.timeInMillis + day.get(Calendar.ZONE_OFFSET) + day.get(Calendar.DST_OFFSET)
        }

        /** A user is new on the day of the install. */
        @JvmStatic
        fun isNewUser(installTime: Long): Boolean = isToday(installTime)

        /** Milliseconds since the moment. */
        @JvmStatic
        fun elapsedSince(millis: Long): Long = System.currentTimeMillis() - millis
    }
}

/** Today's date in this format, e.g. the day key of a once-a-day flag. */
fun DateFormat.formatToday(): String = AdSettings2.formatDate(this)
