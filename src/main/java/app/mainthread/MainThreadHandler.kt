/*
 * Builds a Handler on the main looper whose messages are asynchronous, and wraps it in a
 * HandlerContext used as the main dispatcher. On API 28 and up, createHandler calls
 * Handler.createAsync by reflection. Older versions try the (Looper, Callback, Boolean)
 * constructor with true, and fall back to a plain Handler when that constructor does not exist.
 */
package app.mainthread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.VisibleForTesting

object MainThreadHandler {

    /**
     * runCatching turns any failure into a null dispatcher instead of an error during object
     * initialisation.
     */
    private val mainDispatcher: MainDispatcher? = runCatching {
        HandlerContext(createHandler(Looper.getMainLooper()), null, false)
    }.getOrNull()

    @VisibleForTesting
    fun createHandler(looper: Looper): Handler {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Any reflective failure here propagates to the caller; there is no fallback on this
            // branch.
            return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
        }
        val constructor = try {
            Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
        } catch (e: NoSuchMethodException) {
            // Returning from inside the catch leaves createHandler at once, so the async
            // constructor below is only used when it was found.
            return Handler(looper)
        }
        return constructor.newInstance(looper, null, true)
    }

    @Volatile
    private var choreographer: Choreographer? = null
    
}
