package unnamed

import android.util.Log

/**
 * Starts the messages that the app builds for its log lines and store keys.
 */
object LogBuilder {

    /** A builder that starts with the given text. */
    @JvmStatic
    fun create(text: String?): StringBuilder = StringBuilder().append(text)

    /** Writes the value to the log. */
    @JvmStatic
    fun log(message: String?) {
        Log.d("LogBuilder", message.toString())
    }
}
