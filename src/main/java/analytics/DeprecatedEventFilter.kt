/*
 * Keeps a set of event names marked as deprecated in a JSON rules string and removes events whose
 * d value is in that set from a batch. loadDeprecatedEvents reads the rules from settings for the
 * current application id. It fills deprecatedEventNames and rebuilds deprecatedParams.
 * filterDeprecatedEvents reads only deprecatedEventNames, and only while enabled is true; neither
 * method sets that flag. Both methods return early when CrashReporter.isTracked reports this
 * object, and they pass caught errors to CrashReporter.reportCrash.
 */
package analytics

import androidx.annotation.RestrictTo
import app.crash2.CrashReporter
import com.facebook.appevents.AppEvent
import com.facebook.internal.d0_2
import com.facebook.internal.p_2
import org.json.JSONArray
import org.json.JSONObject
import sdk.ApiConfig

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object DeprecatedEventFilter {
    /**
     * Nothing in this object sets this, so filtering stays off until a caller sets it to true.
     */
    var enabled = false
    val deprecatedParams = ArrayList<DeprecatedEventConfig>()
    /**
     * As a set, a name loaded twice is kept once; loadDeprecatedEvents adds to it without clearing
     * it first.
     */
    val deprecatedEventNames = HashSet<String>()

    @JvmStatic
    fun filterDeprecatedEvents(events: MutableList<AppEvent>) {
        if (CrashReporter.isTracked(DeprecatedEventFilter::class.java)) {
            return
        }
        try {
            if (!enabled) {
                return
            }
            // Removing through the iterator keeps the loop valid while the list shrinks; e.g. [A,
            // B, A] with A deprecated leaves [B].
            val iterator = events.iterator()
            while (iterator.hasNext()) {
                val event = iterator.next()
                if (deprecatedEventNames.contains(event.d)) {
                    iterator.remove()
                }
            }
        } catch (ex: Throwable) {
            CrashReporter.reportCrash(ex, DeprecatedEventFilter::class.java)
        }
    }

    @Synchronized
    fun loadDeprecatedEvents() {
        if (CrashReporter.isTracked(this)) {
            return
        }
        try {
            val applicationId = ApiConfig.getApplicationId()
            // Returns with both collections unchanged when no settings come back.
            val settings = p_2.f(applicationId, false) ?: return

            val rulesFromServer = settings.m
            if (rulesFromServer == null || rulesFromServer.length <= 0) {
                return
            }

            val rules = JSONObject(rulesFromServer)
            deprecatedParams.clear()
            val eventNames = rules.keys()
            while (eventNames.hasNext()) {
                val key = eventNames.next()
                // A value that is not an object makes getJSONObject throw, which lands in the
                // silent Exception catch and stops the loop with the entries added so far kept.
                val eventObject = rules.getJSONObject(key)
                if (eventObject != null) {
                    // A deprecated event skips parameter handling:
                    // {"x":{"is_deprecated_event":true,"deprecated_param":["p"]}} adds "x" to the
                    // names and no config for x.
                    if (eventObject.optBoolean("is_deprecated_event")) {
                        deprecatedEventNames.add(key)
                        continue
                    }

                    val deprecatedParamsJsonArray: JSONArray? =
                        eventObject.optJSONArray("deprecated_param")

                    val deprecatedParamsList = ArrayList<String>()
                    val deprecatedEventConfig = DeprecatedEventConfig(key, deprecatedParamsList)

                    if (deprecatedParamsJsonArray != null) {
                        // Without the array the config keeps the empty list created above.
                        deprecatedEventConfig.deprecatedParams = d0_2.g(deprecatedParamsJsonArray)
                    }
                    deprecatedParams.add(deprecatedEventConfig)
                }
            }
        } catch (ex: Exception) {
            // ignore malformed settings
        } catch (ex: Throwable) {
            // Only throwables that are not Exceptions get this far, since the earlier catch takes
            // every Exception.
            CrashReporter.reportCrash(ex, this)
        }
    }

    class DeprecatedEventConfig(
        var eventName: String,
        var deprecatedParams: List<String>
    )
}
