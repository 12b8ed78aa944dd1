package anim

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View

/** Small view animations. */
object ViewUpdater {

    /**
     * Grows [view] to [scale] and back, over and over, each pulse taking [duration] ms. The set is
     * started and returned so that it can be cancelled.
     */
    fun pulseAnimation(view: View, scale: Float, duration: Int): AnimatorSet {
        val scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, scale, 1f)
        val scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, scale, 1f)
        scaleX.repeatCount = ValueAnimator.INFINITE
        scaleY.repeatCount = ValueAnimator.INFINITE
        return AnimatorSet().apply {
            playTogether(scaleX, scaleY)
            this.duration = duration.toLong()
            start()
        }
    }
}
