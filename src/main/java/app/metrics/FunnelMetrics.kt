/*
 * Wraps one PerfModel in the same "Data" envelope under the category "funnel". The short eventName
 * code is taken from the first event slot set in the model. setResult and setSessionId change that
 * shared model and return this for chaining, so they must run before toJson for their values to be
 * serialized.
 */
package app.metrics

import app.data.EventPayload
import logging.AppLogger
import metrics.MetricsEvent
import metrics.PerfAdFetchEvent
import metrics.PerfModel
import org.json.JSONObject

class FunnelMetrics {
    /**
     * Created once per instance; the setters change it in place and toJson reads its current state
     * on every call.
     */
    val metrics: PerfModel = PerfModel()

    fun toJson(): JSONObject? {
        try {

            val payload = EventPayload(MetricsEvent(metrics))
            val eventProperties = payload.toJson()

            // The checks run in order and the first non-null slot wins: a model holding both
            // fetchEvent and clickEvent is named "fe". A model with no slot set gets an empty
            // name.
            val eventName = when {
                metrics.fetchEvent != null -> {
                    "fe"
                }
                metrics.adEvent != null ->{
                    "ae"
                }
                metrics.clickEvent != null -> {
                    "ce"
                }
                metrics.bidEvent != null -> {
                    "be"
                }
                metrics.impressionEvent != null -> {
                    "ie"
                }
                metrics.videoCompletedEvent != null -> {
                    "vce"
                }
                else -> {
                    ""
                }
            }

            val analytics = JSONObject()
            val data = JSONObject()
            data.put("eventSource", "aps_android_sdk")
            data.put("eventTime", System.currentTimeMillis())
            data.put("eventName", eventName)
            data.put("eventCategory", "funnel")
            data.put("eventProperties", eventProperties)
            analytics.put("Data", data)
            analytics.put("PartitionKey", System.currentTimeMillis())
            return analytics

        } catch (e: RuntimeException) {
            AppLogger.logEvent(1, 1, "Error building the perf metrics object from builder", e)
        }
        return null
    }

    /**
     * If no fetch event exists, one is created from the result, and result and endTime are then
     * written onto it. For example, setResult(1, 500) on an empty model gives a fetch event with
     * result 1 and endTime 500, and a later call overwrites both values.
     */
    fun setResult(result: Int, endTime: Long) : FunnelMetrics {
        var fetchEvent = metrics.fetchEvent
        if(fetchEvent == null) {
            fetchEvent = PerfAdFetchEvent(result)
        }
        metrics.fetchEvent = fetchEvent.also {
            it.result = result
            it.endTime = endTime
        }
        return this
    }

    /**
     * A null sessionId leaves any earlier bidId unchanged; a non-null value replaces it.
     */
    fun setSessionId(sessionId: String?): FunnelMetrics {
        sessionId?.let {
            metrics.bidId = sessionId
        }
        return this
    }
}
