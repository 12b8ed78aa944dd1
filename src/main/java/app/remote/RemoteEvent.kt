/*
 * Keeps remote events, each with a key, a list of tags and a string value, in one process-wide
 * concurrent set. parseFromJson fills that set, and getInstances exposes it to Kotlin and Java
 * callers. Each getter first checks CrashReporter, returning null if the class or instance is
 * tracked, and reports any throwable before also returning null.
 */
package app.remote

import androidx.annotation.RestrictTo
import app.crash2.CrashReporter
import java.util.concurrent.CopyOnWriteArraySet
import org.json.JSONObject

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal class RemoteEvent private constructor(
    private val key: String,
    private val tags: List<String>,
    val value: String
) {
    companion object {
        private val instances = CopyOnWriteArraySet<RemoteEvent>()

        val getInstances: MutableSet<RemoteEvent>?
            get() {
                if (CrashReporter.isTracked(RemoteEvent::class.java)) return null
                return try {
                    instances
                } catch (t: Throwable) {
                    CrashReporter.reportCrash(t, RemoteEvent::class.java)
                    null
                }
            }

        /** The same set for Java callers (app/animation/InitTask). */
        @JvmStatic
        fun getInstances(): MutableSet<RemoteEvent>? = getInstances

        /**
         * Example: {"a":{"k":"x,y","v":"1"}} adds an event with key "a", tags ["x","y"] and value
         * "1". Entries whose value is not an object, or whose "k" is empty or absent, are skipped.
         */
        fun parseFromJson(jsonObject: JSONObject) {

            for (key in jsonObject.keys()) {
                val eventJson = jsonObject.optJSONObject(key) ?: continue

                val tagStr = eventJson.optString("k")
                val value = eventJson.optString("v")

                if (tagStr.isEmpty()) continue

                val instances = this@Companion.getInstances
                val tags = tagStr.split(",")
                // Set membership uses identity, so parsing the same JSON twice adds duplicates.
                // The event is skipped when getInstances returns null.
                instances?.add(RemoteEvent(key, tags, value))
            }
        }
    }

    val getTags: List<String>?
        get() {
            if (CrashReporter.isTracked(this)) return null
            return try {
                // Returns a fresh copy, so callers cannot change the stored tags.
                ArrayList(tags)
            } catch (t: Throwable) {
                CrashReporter.reportCrash(t, this)
                null
            }
        }

    val getKey: String?
        get() {
            if (CrashReporter.isTracked(this)) return null
            return try {
                key
            } catch (t: Throwable) {
                CrashReporter.reportCrash(t, this)
                null
            }
        }
}
