/*
 * Builds a versioned JSON event from a w1.d_2 source, or wraps a mutable map of h values for
 * parameter use. Which methods work depends on the constructor: toJson casts source to w1.d_2,
 * while toParams and putParam cast it to the map made by the no-argument constructor.
 */
package app.data

import android.os.Build
import ee.h
import ee.w_2
import f1.b_2
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.UUID

class EventPayload {

    @JvmField
    var source: Any

    constructor(params: b_2) {
        source = params
    }

    constructor(data: w1.d_2) {
        source = data
    }

    constructor() {
        source = mutableMapOf<String, h>()
    }

    @Throws(JSONException::class)
    fun toJson(): JSONObject {
        val eventString = JSONObject()
        eventString.put("v", 1)

        val deviceInfo = JSONObject()
        deviceInfo.put("t", System.currentTimeMillis())
        // Each call stamps a fresh time and random id, so two calls on the same object give
        // different output.
        deviceInfo.put("id", UUID.randomUUID().toString())

        if ((source as w1.d_2).a.b()){
            val device = t1.b_2.b
            val deviceJo = JSONObject().also {
                it.put("os", device.f)
                it.put("dp", device.g)
                it.put("ov", Build.VERSION.SDK_INT.toString())
                it.put("dm", Build.MANUFACTURER)
                it.put("md", Build.MODEL)
            }
            // Optional device fields are added only when non-null, so absent values leave their
            // keys out entirely.
            device.e?.let { deviceJo.put("pcv", it) }
            device.a?.let { deviceJo.put("pc", it) }
            device.b?.let { deviceJo.put("ds", it) }
            device.c?.let { deviceJo.put("dt", it) }
            device.d?.let { deviceJo.put("ct", it) }
            deviceInfo.put("di", deviceJo)

            val sdkInfo = t1.b_2.c
            val sKJo = JSONObject()
            sdkInfo.a?.let { sKJo.put("cv", it) }
            deviceInfo.put("s", sKJo)
        }

        val metricJa = JSONArray()
        val metricJo = JSONObject()
        with(source as w1.d_2) {
            // The metric array holds a single object with one key and value, both taken from
            // source.a.
            metricJo.put(this.a.a(), this.a.c())
            metricJa.put(metricJo)
        }
        deviceInfo.put("m", metricJa)
        eventString.put("aps", deviceInfo)
        return eventString
    }

    fun toParams(): w_2 {
        return w_2(source as MutableMap<String, h>)
    }

    fun putParam(key: String, value: h?): h? {
        return (source as MutableMap<String, h?>).put(key, value)
    }

}
