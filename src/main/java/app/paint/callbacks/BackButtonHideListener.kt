/*
 * Hides the back button on the finished-progress screen as soon as the animation it listens to
 * starts; the end and repeat callbacks do nothing.
 */
package app.paint.callbacks

import android.view.View
import android.view.animation.Animation
import color.by.number.coloring.pictures.ui.paint.ProgressFinishedActivity

class BackButtonHideListener(
        private val activity: ProgressFinishedActivity
) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
        activity.rootView.ivBack.visibility = View.INVISIBLE
    }

    override fun onAnimationEnd(animation: Animation?) {

    }

    override fun onAnimationRepeat(animation: Animation?) {

    }
}
