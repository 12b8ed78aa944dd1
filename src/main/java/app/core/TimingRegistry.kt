/*
 * Keeps eleven process-wide TimeStatistics holders in a companion object, each created lazily on
 * first use. Callers stamp begin and end times with elapsedRealtime and clear whole groups at
 * once. Group one (holders 1 to 7) covers app start spans and group two (8 to 11) covers library
 * spans. Most of the named properties and functions are aliases that lead to the same holders or
 * to the same stamp and clear routines, so two names can refer to one holder.
 */
package app.core

import android.os.SystemClock
import com.fenlazo.bean.TimeStatistics

class TimingRegistry {

    companion object Timer {

        /**
         * Each holder is built on first access; the clear routines read .value, so clearing a
         * group also creates every holder in it.
         */
        private val statistics1 = lazy { TimeStatistics() }
        private val statistics2 = lazy { TimeStatistics() }
        private val statistics3 = lazy { TimeStatistics() }
        private val statistics4 = lazy { TimeStatistics() }
        private val statistics5 = lazy { TimeStatistics() }
        private val statistics6 = lazy { TimeStatistics() }
        private val statistics7 = lazy { TimeStatistics() }

        private val statistics8 = lazy { TimeStatistics() }
        private val statistics9 = lazy { TimeStatistics() }
        private val statistics10 = lazy { TimeStatistics() }
        private val statistics11 = lazy { TimeStatistics() }

        fun getStatistics1(): TimeStatistics {
            return statistics1.value
        }

        fun getStatistics2(): TimeStatistics {
            return statistics2.value
        }

        fun getStatistics8(): TimeStatistics {
            return statistics8.value
        }

        fun getStatistics9(): TimeStatistics {
            return statistics9.value
        }

        fun getStatistics10(): TimeStatistics {
            return statistics10.value
        }

        fun getStatistics11(): TimeStatistics {
            return statistics11.value
        }

        fun getStatistics6(): TimeStatistics {
            return statistics6.value
        }

        fun getStatistics7(): TimeStatistics {
            return statistics7.value
        }

        fun getStatistics3(): TimeStatistics {
            return statistics3.value
        }

        fun getStatistics4(): TimeStatistics {
            return statistics4.value
        }

        /**
         * elapsedRealtime counts from boot and includes deep sleep, so a span is not disturbed by
         * changes to the wall clock.
         */
        fun makeBegin(timeStatistics: TimeStatistics) {
            timeStatistics.beginTime = SystemClock.elapsedRealtime()
        }

        fun makeEnd(timeStatistics: TimeStatistics) {
            timeStatistics.endTime = SystemClock.elapsedRealtime()
        }

        /**
         * Clears holders 1 to 7, including 5 and 7, which have no numbered getter.
         */
        fun clearGroupOneAllStatistics() {
            statistics1.value.clearTime()
            statistics2.value.clearTime()
            statistics3.value.clearTime()
            statistics4.value.clearTime()
            statistics5.value.clearTime()
            statistics6.value.clearTime()
            statistics7.value.clearTime()
        }

        /** Start-up spans as MainActivity names them: holders 1 to 6 of group one. */
        val appAttach: TimeStatistics get() = statistics1.value
        val appOnCreate: TimeStatistics get() = statistics2.value
        val splashOnCreate: TimeStatistics get() = statistics3.value
        val mainOnCreate: TimeStatistics get() = statistics4.value
        val mainWindowFocus: TimeStatistics get() = statistics5.value
        val warmStart: TimeStatistics get() = statistics6.value

        /** Library spans: the category list's load (holder 8) and its render (holder 9). */
        fun categoryDataKey(): TimeStatistics = statistics8.value
        /**
         * categoryDataKey and endKey return the same holder 8, so a stamp made through one name is
         * seen through the other.
         */
        fun endKey(): TimeStatistics = statistics8.value
        fun beginKey(): TimeStatistics = statistics9.value

        fun begin(timeStatistics: TimeStatistics) = makeBegin(timeStatistics)
        fun end(timeStatistics: TimeStatistics) = makeEnd(timeStatistics)
        fun markBegin(timeStatistics: TimeStatistics) = makeBegin(timeStatistics)
        fun markEnd(timeStatistics: TimeStatistics) = makeEnd(timeStatistics)
        fun beginTime(timeStatistics: TimeStatistics) = makeBegin(timeStatistics)
        fun reset() = clearGroupOneAllStatistics()
        fun clearGroupTwo() = clearGroupTwoAllStatistics()
        /** A later category response while the list is loading: the library timing is discarded. */
        fun mark() = clearGroupTwoAllStatistics()
        /**
         * Exposes the companion as a static field for Java callers.
         */
        @JvmField val timer = this

        /** The app went to the background: timings still running would count the time away. */
        fun onStop() {
            // Both groups are cleared, so every holder is reset.
            clearGroupOneAllStatistics()
            clearGroupTwoAllStatistics()
        }

        /**
         * Clears holders 8 to 11; since each clear touches a separate holder, their order does not
         * matter.
         */
        fun clearGroupTwoAllStatistics() {
            statistics10.value.clearTime()
            statistics11.value.clearTime()
            statistics8.value.clearTime()
            statistics9.value.clearTime()
        }
    }

}
