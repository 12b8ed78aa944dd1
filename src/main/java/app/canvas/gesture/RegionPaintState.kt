/*
 * Holds paint state for one region: its origin, region bean, optional bitmap, a path and a fill
 * flag.
 */
package app.canvas.gesture

import android.graphics.Bitmap
import android.graphics.Path
import color.by.number.coloring.pictures.bean.PaintRegionBean

class RegionPaintState(
    originX: Int,
    originY: Int,
    paintRegionBean: PaintRegionBean,
    bitmap: Bitmap?
) {
    var filled = false
    var originX = 0
    var originY = 0
    var scale = 0f
    var regionBean = paintRegionBean
    var bitmap: Bitmap? = null
    val path = Path()
    /**
     * finished reads and writes filled, so the two names share one flag.
     */
    var finished: Boolean
        get() = filled
        set(value) { filled = value }
    var radius = 0
    /**
     * The center is the origin itself, converted to Float.
     */
    val centerX: Float
        get() = originX.toFloat()
    val centerY: Float
        get() = originY.toFloat()

    init {
        this.originX = originX
        this.originY = originY
        this.bitmap = bitmap
    }
}
