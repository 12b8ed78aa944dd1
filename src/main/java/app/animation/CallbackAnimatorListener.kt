/*
 * Adapts an Android animator listener so a no-argument callback runs when an animation ends.
 */
package app.animation

import android.animation.Animator

class CallbackAnimatorListener(val callback: () -> Unit) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {

    }

    /**
     * This also runs after a cancel, because Android's Animator calls onAnimationEnd after
     * onAnimationCancel.
     */
    override fun onAnimationEnd(animation: Animator) {
        callback.invoke()
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }
}
