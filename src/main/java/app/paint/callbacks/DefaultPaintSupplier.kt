/*
 * Builds a new Paint with bitmap filtering and dithering on and antialiasing off, for use as a
 * lazy initializer.
 */
package app.paint.callbacks

import android.graphics.Paint

object DefaultPaintSupplier : () -> Paint {

    override fun invoke(): Paint =
            Paint().apply {
                isFilterBitmap = true
                isAntiAlias = false
                isDither = true
            }
}
