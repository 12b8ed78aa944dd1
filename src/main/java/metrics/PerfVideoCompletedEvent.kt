package metrics

/**
 * Video completed event, for analytics of videos played to completion.
 *
 * @property timestamp Timestamp
 * @constructor Create Video completed event
 */
internal class PerfVideoCompletedEvent(
    val timestamp: Long,
) : PerfEvent(result = RESULT_NONE, startTime = timestamp) {
    /**
     * timestamp doubles as startTime and appears in JSON as "st" unless it is 0.
     */
    override fun toString(): String {
        return "ApsMetricsPerfVideoCompletedEvent(timestamp=$timestamp)"
    }

    /**
     * Only timestamp is compared; endTime does not affect equality or hash.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PerfVideoCompletedEvent) return false

        if (timestamp != other.timestamp) return false

        return true
    }

    override fun hashCode(): Int {
        return timestamp.hashCode()
    }
}
