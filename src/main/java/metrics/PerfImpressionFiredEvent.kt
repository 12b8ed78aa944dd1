package metrics

/**
 * Impression fired event, for analytics of ad impressions.
 *
 * @constructor Create Impression fired event
 */
internal class PerfImpressionFiredEvent : PerfEvent(
    result = RESULT_SUCCESS,
) {
    /**
     * Both the constructor argument and this override are RESULT_SUCCESS, so toJson always writes
     * "r" as true.
     */
    override val result: Int = RESULT_SUCCESS

    /**
     * Every instance has the same result, so any two instances compare equal and hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PerfImpressionFiredEvent) return false

        if (result != other.result) return false

        return true
    }

    override fun hashCode(): Int {
        return this.result.hashCode()
    }

    override fun toString(): String {
        return "ApsMetricsPerfImpressionFiredEvent(result=$result)"
    }
}
