/*
 * Builds an analytics JSON envelope for one custom event. The public fields are wrapped in turn by
 * CustomEventInfo, CustomEventModel, MetricsEvent and EventPayload. The serialized payload becomes
 * eventProperties inside a "Data" object, alongside the source, time, name and category. eventName
 * must be set before toJson is called, or the result is null.
 */
package app.metrics

import app.data.EventPayload
import logging.AppLogger
import metrics.CustomEventInfo
import metrics.CustomEventModel
import metrics.MetricsEvent
import org.json.JSONObject

class CustomMetrics {
    var eventName: String? = null
    var eventValue: String? = null
    var eventParams: JSONObject? = null
    /**
     * Written into the envelope as is, so every event is labelled "custom" unless this field is
     * reassigned.
     */
    var eventCategory = "custom"

    fun toJson(): JSONObject? {
        try {
            val eventName = eventName ?: return null
            val customEvent = CustomEventInfo(eventName, eventValue, eventParams)
            val customEvtModel = CustomEventModel(customEvent)
            val event = MetricsEvent(customEvtModel)

            val payload = EventPayload(event)
            val eventProperties = payload.toJson()

            val analytics = JSONObject()
            val data = JSONObject()
            data.put("eventSource", "aps_android_sdk")
            data.put("eventTime", System.currentTimeMillis())
            data.put("eventName", eventName)
            data.put("eventCategory", eventCategory)
            data.put("eventProperties", eventProperties)
            analytics.put("Data", data)
            // currentTimeMillis is read again here, so PartitionKey can differ from eventTime by a
            // few milliseconds.
            analytics.put("PartitionKey", System.currentTimeMillis())
            return analytics
        } catch (e: RuntimeException) {
            // Only RuntimeException is caught here; it is logged and the method falls through to
            // return null.
            AppLogger.logEvent(1, 1, "Error builing the custom metrics object from builder", e)
        }
        return null
    }
}
