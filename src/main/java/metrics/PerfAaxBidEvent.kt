package metrics

import org.json.JSONObject

/**
 * Bid event, for analytics of bid requests.
 *
 * @property result Result
 * @property hostname Hostname
 * @constructor Create bid event
 */
internal class PerfAaxBidEvent(
    override val result: Int,
    val hostname: String,
) : PerfEvent(result) {
    /**
     * Render failed
     *
     * Whether the rendering of this request failed; null when not set.
     */
    var renderFailed: Boolean? = null

    override fun toJson(): JSONObject {
        // Adds the base keys first. "rf" is written only when renderFailed is non-null.
        return super.toJson().apply {
            put("h", hostname)
            renderFailed?.let { put("rf", it) }
        }
    }

    /**
     * renderFailed and the times are left out, so events differing only in those compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PerfAaxBidEvent) return false

        if (result != other.result) return false
        if (hostname != other.hostname) return false

        return true
    }

    /**
     * Named result1 so it does not shadow the result property.
     */
    override fun hashCode(): Int {
        var result1 = result.hashCode()
        result1 = 31 * result1 + hostname.hashCode()
        return result1
    }

    override fun toString(): String {
        return "ApsMetricsPerfAaxBidEvent(result=$result, hostname=$hostname)"
    }
}
