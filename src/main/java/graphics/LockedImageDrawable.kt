/*
 * Draws a padlock badge centred in its bounds and scaled to their smaller side: a translucent dark
 * circle, a white rounded body and a white stroked arc for the shackle. It reports a 32 dp
 * intrinsic size. setColorFilter tints the lock parts but not the badge.
 */
package graphics

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * The padlock drawn over a locked picture tile: a dark round badge with a white lock in it.
 */
class LockedImageDrawable(resources: Resources) : Drawable() {
    /**
     * The shackle's stroke is 2.5 dp whatever the bounds, while every other part scales with them.
     */
    private val density = resources.displayMetrics.density
    private val badgePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(150, 0, 0, 0) }
    private val lockPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val shacklePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 2.5f * density
    }

    override fun getIntrinsicWidth(): Int = (32 * density).toInt()
    override fun getIntrinsicHeight(): Int = (32 * density).toInt()

    override fun draw(canvas: Canvas) {
        val b = bounds
        // For 100 by 80 bounds, size is 80: the circle's radius is 40, and the body is 32 wide,
        // from 1.6 above the centre to 20.8 below it.
        val size = minOf(b.width(), b.height()).toFloat()
        val cx = b.exactCenterX()
        val cy = b.exactCenterY()
        canvas.drawCircle(cx, cy, size / 2, badgePaint)
        val body = RectF(cx - size * 0.2f, cy - size * 0.02f, cx + size * 0.2f, cy + size * 0.26f)
        canvas.drawRoundRect(body, size * 0.04f, size * 0.04f, lockPaint)
        val shackle = RectF(cx - size * 0.13f, cy - size * 0.26f, cx + size * 0.13f, cy + size * 0.06f)
        // Sweeping from 180 by 180 degrees draws the oval's upper half, and useCenter false leaves
        // out lines to the centre.
        canvas.drawArc(shackle, 180f, 180f, false, shacklePaint)
    }

    override fun setAlpha(alpha: Int) {
        // The badge keeps its 150/255 share of alpha: setAlpha(255) gives 150, setAlpha(128) gives
        // 75.
        badgePaint.alpha = alpha * 150 / 255
        lockPaint.alpha = alpha
        shacklePaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        lockPaint.colorFilter = colorFilter
        shacklePaint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
