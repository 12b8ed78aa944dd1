/*
 * Holds an optional SDK version string and is compared and hashed by that value alone. Null
 * versions are equal to each other and hash to 0.
 */
package metrics

/**
 * SDK information
 *
 * @constructor Create[SdkInfo] with information specified
 */
internal class SdkInfo(
    /** SDK version */
    var version: String? = null,
) {

    override fun toString(): String {
        return "ApsMetricsSdkInfo(version=$version)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SdkInfo) return false

        if (version != other.version) return false

        return true
    }

    override fun hashCode(): Int {
        return version?.hashCode() ?: 0
    }
}
