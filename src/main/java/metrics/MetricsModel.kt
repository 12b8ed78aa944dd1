package metrics

import org.json.JSONObject

/**
 * Base metrics model
 *
 * @property timestamp Timestamp
 * @constructor Create Metrics model
 */
internal abstract class MetricsModel(timestamp: Long = 0) {
    /**
     * Subclasses may override this. Here it is true only for a CustomEventModel.
     */
    open val isCustomEvent: Boolean
        get() {
            if (this is CustomEventModel) return true
            return false
        }

    /**
     * Set once, when the instance is constructed.
     */
    val timestamp: Long = System.currentTimeMillis()

    abstract fun getType(): String

    abstract fun toJson(): JSONObject
}
