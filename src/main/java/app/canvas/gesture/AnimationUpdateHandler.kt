/*
 * Drives two kinds of animation from one ValueAnimator listener, chosen by the kind code. Kind 0
 * applies each animated scale to a ZoomImageView and shifts it toward a target centre. Any other
 * kind redraws a growing ripple circle for a region paint state and invalidates the fill layout.
 */
package app.canvas.gesture

import android.animation.ValueAnimator
import android.graphics.Path
import color.by.number.coloring.pictures.view.paint.FillColorLayout
import kotlin.jvm.internal.Ref

/**
 * Shared update listener: [kind] 0 animates a zoom, any other value grows a ripple circle.
 */
class AnimationUpdateHandler(val first: Any, val second: Any, val third: Any, val kind: Int) : ValueAnimator.AnimatorUpdateListener{
    override fun onAnimationUpdate(it: ValueAnimator) {
        when (kind) {
            0 -> {
                val zoomView = first as ZoomImageView
                val targetCenter = second as ZoomImageView.TargetCenter
                val lastCount = third as Ref.FloatRef
                val scale = it.animatedValue as Float
                // Frames whose scale equals the current one are skipped. The FloatRef carries the
                // previous animated fraction between frames, so applyTranslation receives the last
                // and current fractions, e.g. 0.25 then 0.5.
                if (scale != zoomView.currentScale) {
                    zoomView.zoomAt(scale, targetCenter)
                    zoomView.applyTranslation(lastCount.element, it.animatedFraction, targetCenter)
                    lastCount.element = it.animatedFraction
                }
            }
            else -> {
                val animator = first as ValueAnimator
                val task = second as RegionPaintState
                val layout = third as FillColorLayout
                task.radius = animator.animatedValue as Int
                // The path is rebuilt each frame so that only the circle at the current radius
                // remains.
                task.path.reset()
                task.path.addCircle(task.centerX, task.centerY, task.radius.toFloat(), Path.Direction.CW)
                layout.mEditView.invalidate()
                layout.postInvalidate()
            }
        }
    }
}
