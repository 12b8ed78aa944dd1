/*
 * Applies each animation frame's float value to the target chosen by the type code and then
 * requests a redraw; codes other than 0 and 1 go to b_2.
 */
package app.animation

import android.animation.ValueAnimator

import color.by.number.coloring.pictures.view.PaintProcessView
import color.by.number.coloring.pictures.view.ProgressBarView

import io.bidmachine.media3.ui.b_2

/**
 * target is untyped, so a wrong pairing of target and type fails only at the cast.
 */
class ViewAnimatorListener(val target: Any, val type: Int) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (type) {
            0 -> {
                val view = target as PaintProcessView

                view.arcSweep = animation.animatedValue as Float
                // postInvalidate can run off the UI thread, while the invalidate call for type 1
                // needs the UI thread.
                view.postInvalidate()
            }

            1 -> {
                val view = target as ProgressBarView

                view.progress = animation.animatedValue as Float
                view.invalidate()
            }

            else -> {
                b_2.h(target as b_2, animation)
            }
        }
    }
}
