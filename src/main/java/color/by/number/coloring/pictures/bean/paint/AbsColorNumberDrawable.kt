/*
 * An abstract bubble drawable whose subclasses draw from the shared Param. It sizes itself from
 * param.radius and reports translucent opacity. createPath builds centred circle paths of the kind
 * Param's path fields hold.
 */
package color.by.number.coloring.pictures.bean.paint

import android.graphics.ColorFilter
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.graphics.drawable.Drawable

/**
 * A colour's round number bubble, drawn from [param].
 */
abstract class AbsColorNumberDrawable(val param: Param) : Drawable() {

    class Param {
        var typeface: Typeface? = null
        var typefaceSelected: Typeface? = null
        var radius = 0
        var progressBgColor = 0
        var progressColor = 0
        var textSize = 0
        var path: Path? = null
        var completePath: Path? = null
        var shadowColor = 0
        var pathStrokeSize = 0
        var borderWidth = 0
    }

    /**
     * Width and height are both param.radius, so radius is the bubble's full side and not half of
     * it; radius 40 gives 40 by 40 bounds.
     */
    override fun getIntrinsicWidth(): Int = param.radius

    override fun getIntrinsicHeight(): Int = param.radius

    /**
     * Alpha and colour filters are ignored, so fades or tints set on this drawable have no effect.
     */
    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    companion object {
        /** A circle of diameter [size] less [inset] on each side, centred in a [size] square. */
        fun createPath(size: Int, inset: Int): Path = Path().apply {
            // For example, size 40 and inset 2 give a centre of (20, 20) and a radius of 18.
            addCircle(size / 2f, size / 2f, size / 2f - inset, Path.Direction.CW)
        }
    }
}
