/*
 * Wraps a single metrics model and passes equality, hashing and the string form on to it, so two
 * wrappers are equal when their models are.
 */
package metrics

internal class MetricsEvent(val metricsEvent: MetricsModel) {

    override fun toString(): String {
        return "ApsMetricsEvent(metricsEvent=$metricsEvent)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MetricsEvent) return false

        if (metricsEvent != other.metricsEvent) return false

        return true
    }

    override fun hashCode(): Int {
        return metricsEvent.hashCode()
    }

}
