/*
 * Sends each ValueAnimator frame to one of four view updates, chosen by the type code given at
 * construction. The target must be of the class that the code expects, or the cast throws
 * ClassCastException.
 */
package app.animation

import android.animation.ValueAnimator
import android.graphics.DashPathEffect
import android.view.View

import color.by.number.coloring.pictures.view.PaintProcessView

import com.applovin.exoplayer2.ui.d_2

import io.bidmachine.media3.ui.DefaultTimeBar

import app.canvas.gesture.BaseColorLayout

/**
 * Type 0 animates a PaintProcessView path, 1 fades a BaseColorLayout hint, 2 goes to d_2, and any
 * other value goes to DefaultTimeBar.
 */
class SwitchingAnimatorListener(val target: View, val type: Int) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (type) {
            0 -> {
                val view = target as PaintProcessView

                view.isDrawingPath = true
                val value = animation.animatedValue as Float

                // initPath must fill pathMeasure here, because the lines below dereference it with
                // !!.
                if (view.pathMeasure == null) {
                    view.initPath()
                }

                // The dash and the gap are each one full path length, so the phase hides the
                // path's start. For example, length 200 at value 0.25 gives phase 50: the first
                // 150 units are drawn and the rest falls in the gap.
                val length: Float = view.pathMeasure!!.length * value
                val dashLength = floatArrayOf(
                    view.pathMeasure!!.length,
                    view.pathMeasure!!.length
                )
                view.dashEffect = DashPathEffect(dashLength, length)
                // The effect is stored on the view even when there is no paint to apply it to yet.
                if (view.pathPaint != null) {
                    view.pathPaint!!.setPathEffect(view.dashEffect)
                }
                view.postInvalidate()
            }

            1 -> {
                val glue = target as BaseColorLayout
                glue.mHintView.alpha = animation.animatedValue as Float
            }

            2 -> {
                d_2.b(target as d_2, animation)
            }

            else -> {
                DefaultTimeBar.b(target as DefaultTimeBar, animation)
            }
        }
    }


}
