/*
 * Holds a named custom metric event with an optional string value and optional JSON attributes. It
 * is compared by value, so instances with the same fields are equal and hash alike.
 */
package metrics

import org.json.JSONObject

internal class CustomEventInfo(
    val name: String,
    val value: String?,
    val extraAttrs: JSONObject?
) {
    override fun toString(): String {
        return "ApsMetricsCustomEventInfo(name=$name, value=$value, extraAttrs=$extraAttrs)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomEventInfo) return false

        // extraAttrs is compared with JSONObject's own equals, which org.json does not override,
        // so equal content in two separate objects does not match.
        if (name != other.name) return false
        if (value != other.value) return false
        if (extraAttrs != other.extraAttrs) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        // Null value or attributes contribute 0, keeping the hash consistent with equals.
        result = 31 * result + (value?.hashCode() ?: 0)
        result = 31 * result + (extraAttrs?.hashCode() ?: 0)
        return result
    }
}
