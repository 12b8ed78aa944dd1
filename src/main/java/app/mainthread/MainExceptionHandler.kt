/*
 * Coroutine exception handler that hands uncaught exceptions to the Thread class's
 * uncaught-exception pre-handler, found by reflection, but only on API 26 and 27; on other
 * versions it does nothing. The reflective lookup runs once and its outcome is cached in
 * preHandler. That field uses the handler itself as the "not yet looked up" marker, so null can
 * mean "looked up, nothing found".
 */
package app.mainthread

import android.os.Build
import kotlinx.coroutines.CoroutineExceptionHandler
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class MainExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    // Holds `this` until the reflective lookup has run, afterwards the found Method or null
    @Volatile
    private var preHandler: Any? = this

    override fun handleException(context: CoroutineContext, throwable: Throwable) {
        // Forwards the exception to the platform's uncaught exception pre-handler on API 26 and 27
        if (Build.VERSION.SDK_INT in Build.VERSION_CODES.O..Build.VERSION_CODES.O_MR1) {
            val cached = preHandler
            // Two threads may both see the marker and both look the method up; each stores the
            // same outcome, and later calls reuse it.
            val method = if (cached !== this) {
                cached as Method?
            } else {
                val found = try {
                    Thread::class.java.getDeclaredMethod("getUncaughtExceptionPreHandler").let {
                        // Only a public static method is kept, since it is invoked below with a
                        // null receiver.
                        if (Modifier.isPublic(it.modifiers) and Modifier.isStatic(it.modifiers)) it else null
                    }
                } catch (e: Throwable) {
                    null
                }
                preHandler = found
                found
            }
            (method?.invoke(null) as? Thread.UncaughtExceptionHandler)?.uncaughtException(Thread.currentThread(), throwable)
        }
    }
}
