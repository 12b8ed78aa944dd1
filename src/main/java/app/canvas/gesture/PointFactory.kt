/*
 * Singleton factory that returns a new Point, initialised to (0, 0), on every invocation.
 */
package app.canvas.gesture

import android.graphics.Point

object PointFactory: Function0<Any> {
    override fun invoke(): Any {
        return Point()
    }
}
