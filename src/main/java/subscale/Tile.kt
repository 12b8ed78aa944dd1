/*
 * Holds one tile's state: its source, draw and file rectangles, sample size, bitmap, and loading,
 * wanted and shown flags; sRect, vRect and fileSRect alias the three rectangles.
 */
package subscale

import android.graphics.Bitmap
import android.graphics.RectF

class Tile(
    var sourceRect: RectF? = null,
    var bitmap: Bitmap? = null,
    var loading: Boolean = false,
    var wanted: Boolean = false,
    var drawRect: RectF? = null,
    var tileRect: RectF? = null,
    var sampleSize: Int = 0
) {
    var shown = false
    var isBaseSample = false
    var sRect: RectF?
        get() = sourceRect
        set(value) { sourceRect = value }
    var vRect: RectF?
        get() = drawRect
        set(value) { drawRect = value }
    var fileSRect: RectF?
        get() = tileRect
        set(value) { tileRect = value }
}
