package metrics

import org.json.JSONObject

/**
 * Performance metrics model
 *
 * @property networkName Network name
 * @property bidId Bid ID
 * @property creativeId Creative ID
 * @property videoFilled Video filled
 * @property adFormat Ad format
 * @property bidEvent Bid event
 * @property adEvent Ad event
 * @property fetchEvent Fetch event
 * @property impressionEvent Impression event
 * @property clickEvent Click event
 * @property videoCompletedEvent Video completed event
 * @constructor Create Performance metrics model
 */
internal class PerfModel : MetricsModel() {
    var networkName: String? = null
    var bidId: String? = null
    var creativeId: String? = null
    var videoFilled: Boolean? = null
    var adFormat: String? = null
    var bidEvent: PerfAaxBidEvent? = null
    var adEvent: PerfDefaultEvent? = null
    var fetchEvent: PerfAdFetchEvent? = null
    var impressionEvent: PerfImpressionFiredEvent? = null
    var clickEvent: PerfAdClickEvent? = null
    var videoCompletedEvent: PerfVideoCompletedEvent? = null

    override fun getType(): String {
        return "p"
    }

    /**
     * True whenever a bid or ad event is attached, regardless of the other events.
     */
    override val isCustomEvent: Boolean
        get() = bidEvent != null || adEvent != null

    /**
     * "t" is the construction time. Each null property is omitted, and nested events are written
     * through their own toJson.
     */
    override fun toJson(): JSONObject {
        return JSONObject().apply {
            put("t", timestamp)

            networkName?.let {
                put("nw", it)
            }
            bidId?.let {
                put("bi", it)
            }
            creativeId?.let {
                put("ci", it)
            }
            videoFilled?.let {
                put("vf", it)
            }
            adFormat?.let {
                put("af", it)
            }
            bidEvent?.let {
                put("be", it.toJson())
            }
            adEvent?.let {
                put("ae", it.toJson())
            }
            fetchEvent?.let {
                put("fe", it.toJson())
            }
            impressionEvent?.let {
                put("ie", it.toJson())
            }
            clickEvent?.let {
                put("ce", it.toJson())
            }
            videoCompletedEvent?.let {
                put("vce", it.toJson())
            }
        }
    }

    /**
     * Shows only networkName; the other properties are not printed.
     */
    override fun toString(): String {
        return "ApsMetricsPerfModel(networkName=$networkName)"
    }

    /**
     * Equality and hash use only networkName. Models with the same network but different bids or
     * events compare equal, and two null names are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PerfModel) return false

        if (networkName != other.networkName) return false

        return true
    }

    override fun hashCode(): Int {
        return networkName?.hashCode() ?: 0
    }
}
