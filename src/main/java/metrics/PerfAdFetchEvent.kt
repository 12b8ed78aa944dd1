package metrics

/**
 * Ad fetch event, for analytics of ad fetching.
 *
 * @property result Result
 * @constructor Create Ad fetch event
 */
internal class PerfAdFetchEvent(
    override val result: Int = RESULT_NONE,
) : PerfEvent(result) {
    /**
     * Equality uses only result; start and end times are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PerfAdFetchEvent) return false

        if (result != other.result) return false

        return true
    }

    override fun hashCode(): Int {
        // RESULT_NONE is 0, so both branches yield the same hash as result.hashCode().
        return if (result == RESULT_NONE) 0 else result.hashCode()
    }

    override fun toString(): String {
        return "ApsMetricsPerfAdFetchEvent(result=$result)"
    }
}
