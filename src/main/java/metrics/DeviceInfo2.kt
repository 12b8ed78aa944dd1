/*
 * Collects optional descriptive strings about the device, plus fixed platform and app type labels.
 * Equality, hashing and the string form use only the five constructor fields.
 */
package metrics

/**
 * Miscellaneous device information.
 *
 * @constructor Create [DeviceInfo2] with information specified
 */
internal class DeviceInfo2(
    /** Platform category */
    var platformCategory: String? = null,
    /** Screen size */
    var screenSize: String? = null,
    /** Device type */
    var deviceType: String? = null,
    /** Connection type */
    var connectionType: String? = null,
    /** Platform category version */
    var platformCategoryVersion: String? = null,
) {
    /**
     * This is declared outside the constructor, so it never takes part in equals, hashCode or
     * toString.
     */
    var platform: String = "android"

    /** App type */
    var appType: String = "app"

    /**
     * Only the five constructor fields are listed; platform and appType are not shown.
     */
    override fun toString(): String {
        return "ApsMetricsDeviceInfo(" +
            "platformCategory=$platformCategory, " +
            "screenSize=$screenSize, " +
            "deviceType=$deviceType, " +
            "connectionType=$connectionType, " +
            "platformCategoryVersion=$platformCategoryVersion" +
            ")"
    }

    /**
     * Fields are checked one at a time, and a null field matches only another null field.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeviceInfo2) return false

        if (platformCategory != other.platformCategory) return false
        if (screenSize != other.screenSize) return false
        if (deviceType != other.deviceType) return false
        if (connectionType != other.connectionType) return false
        if (platformCategoryVersion != other.platformCategoryVersion) return false

        return true
    }

    /**
     * Each null field contributes 0, so an instance whose fields are all null hashes to 0, which
     * agrees with equals.
     */
    override fun hashCode(): Int {
        var result = platformCategory?.hashCode() ?: 0
        result = 31 * result + (screenSize?.hashCode() ?: 0)
        result = 31 * result + (deviceType?.hashCode() ?: 0)
        result = 31 * result + (connectionType?.hashCode() ?: 0)
        result = 31 * result + (platformCategoryVersion?.hashCode() ?: 0)
        return result
    }
}
