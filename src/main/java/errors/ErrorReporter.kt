@file:JvmName("ErrorReporter")

package errors

import com.google.firebase.crashlytics.FirebaseCrashlytics

/** An error the app survives (a missing font, ...): logged and handed to the crash reports. */
fun reportError(error: Throwable) {
    error.printStackTrace()
    FirebaseCrashlytics.getInstance().recordException(error)
}
