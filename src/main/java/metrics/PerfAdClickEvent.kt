package metrics

/**
 * Ad click event, for analytics of clicks.
 *
 * @constructor Create Ad click event
 */
internal class PerfAdClickEvent(
    val timestamp: Long,
) : PerfEvent(result = RESULT_NONE, startTime = timestamp) {
    /**
     * timestamp is also passed as startTime, so toJson writes it as "st". A timestamp of 0 omits
     * "st".
     */
    override fun toString(): String {
        return "ApsMetricsPerfAdClickEvent(timestamp=$timestamp)"
    }

    /**
     * Only timestamp is compared; endTime is ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PerfAdClickEvent) return false

        if (timestamp != other.timestamp) return false

        return true
    }

    override fun hashCode(): Int {
        return timestamp.hashCode()
    }
}
