/*
 * Keeps a process-wide session id and gates event reporting so that only one report is queued
 * while sending is set. Both methods return early when i6.a_2.b reports true and hand any
 * throwable to i6.a_2.a.
 */
package app.telemetry

import android.hardware.SensorManager
import androidx.annotation.RestrictTo
import p5.p_2
import app.telemetry.f_2
import app.telemetry.g_2
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object SessionManager {
    @JvmField
    val cache = g_2()

    @JvmField
    @Volatile
    var sending = false
    @JvmField
    val enabled = AtomicBoolean(true)
    @JvmField
    val started = AtomicBoolean(false)

    @JvmField
    var sensorManager: SensorManager? = null
    @JvmField
    var sensorListener: f_2? = null

    @JvmField
    var sessionId: String? = null

    @JvmStatic
    fun getSessionId(): String? {
        if (i6.a_2.b(SessionManager::class.java)) return null
        try {
            // The id is created on the first call and the same value is returned afterwards.
            if (sessionId == null) {
                sessionId = UUID.randomUUID().toString()
            }
            return sessionId as String
        } catch (throwable: Throwable) {
            i6.a_2.a(throwable, SessionManager::class.java)
            return null
        }
    }

    fun reportEvent(eventName: String?) {
        if (i6.a_2.b(this)) return
        try {
            // The check and the set of sending happen under one lock, so two concurrent callers
            // cannot both pass.
            synchronized(this) {
                if (sending) return
                sending = true
            }
            p_2.e().execute(androidx.activity.e_2(eventName, 26))
        } catch (throwable: Throwable) {
            i6.a_2.a(throwable, this)
        }
    }
}
