/*
 * Wraps one custom event as a metrics model of type "c" and turns it into JSON with short keys.
 * Null optional fields are left out, and equality and hashing come from the wrapped event.
 */
package metrics

import org.json.JSONObject

internal class CustomEventModel(val event: CustomEventInfo) : MetricsModel() {
    override fun getType(): String {
        return "c"
    }

    override fun toJson(): JSONObject {
        return JSONObject().apply {
            put("n", event.name)
            // This time is read on each toJson call, not taken from the inherited timestamp, so
            // two calls can write different "t" values.
            put("t", System.currentTimeMillis())
            event.value?.let {
                put("vl", event.value)
            }
            event.extraAttrs?.let {
                put("ext", event.extraAttrs)
            }
        }
    }

    override fun toString(): String {
        return "ApsMetricsCustomModel(event=$event)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomEventModel) return false

        if (event != other.event) return false

        return true
    }

    override fun hashCode(): Int {
        return event.hashCode()
    }
}
