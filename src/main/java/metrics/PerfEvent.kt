/*
 * Base performance event with a result code and start and end times, written to JSON with only the
 * fields that are set.
 */
package metrics

import androidx.annotation.CallSuper
import org.json.JSONObject

internal open class PerfEvent(
    open val result: Int = RESULT_NONE,
    var startTime: Long = 0L,
) {
    var endTime: Long = 0L

    @CallSuper
    open fun toJson(): JSONObject {
        return JSONObject().apply {
            // Any result other than RESULT_NONE is written as a boolean that is true only for
            // RESULT_SUCCESS, so 2 becomes false.
            if (result != RESULT_NONE) {
                put("r", result == RESULT_SUCCESS)
            }
            // Zero means unset, so a time of exactly 0 is omitted.
            if (startTime != 0L) {
                put("st", startTime)
            }
            if (endTime != 0L) {
                put("et", endTime)
            }
        }
    }

    companion object {
        const val RESULT_NONE = 0
        const val RESULT_SUCCESS = 1
    }
}
