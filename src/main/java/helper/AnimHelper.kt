package helper

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View

/** Small view animations. */
object AnimHelper {

    /**
     * Lets the view "breathe": it grows to scale and back, each way in duration ms, until the returned animation is
     * cancelled.
     */
    @JvmStatic
    fun breathe(view: View, scale: Float, duration: Long): AnimatorSet {
        val scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, scale)
        val scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, scale)
        for (animator in listOf(scaleX, scaleY)) {
            animator.repeatCount = ValueAnimator.INFINITE
            animator.repeatMode = ValueAnimator.REVERSE
        }
        val set = AnimatorSet()
        set.duration = duration
        set.playTogether(scaleX, scaleY)
        set.start()
        return set
    }
}
