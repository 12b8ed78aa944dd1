/*
 * Holds one shared no-argument function object whose invocation does nothing.
 */
package app.canvas.gesture

import kotlin.jvm.internal.Lambda

internal object ConfigProvider : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
    }
}
