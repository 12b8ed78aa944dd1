/*
 * Plays a one-time slide-up of the fling layout on the finished-progress screen. Either the user's
 * upward move or a five-second timeout starts it, whichever comes first. After a short delay, run
 * registers the move listener, hides the layout and posts a runnable that is handed a shared
 * height box. Both paths build the same 800 ms translate animation from that height and show the
 * back button when it ends. A shared flag lets only the first path start it.
 */
package app.paint.callbacks

import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.constraintlayout.motion.widget.UpFlingHeightRunnable
import color.by.number.coloring.pictures.ui.paint.ProgressFinishedActivity
import color.by.number.coloring.pictures.view.UpFlingLinearLayout
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class DailyChallengeTask(
    private val activity: ProgressFinishedActivity
) {

    suspend fun run() {
        delay(500)
        // Mutable boxes shared by the listener, the posted runnable and the timeout block. The
        // height is read only when an animation is built, so it holds whatever was stored by then,
        // or 0 if nothing was.
        val upFlingHeight = Ref.FloatRef()
        val finished = Ref.BooleanRef()
        withContext(Dispatchers.Main) {
            activity.rootView.upFlingLayout.setOnUpMoveEventListener(object :
                UpFlingLinearLayout.OnUpMoveEventListener {
                override fun onUpMove() {
                    // Later upward moves return here, so a second fling does not restart the
                    // animation.
                    if (finished.element) {
                        return
                    }
                    finished.element = true
                    // Y runs from getDensityTextSize below the layout's position to the negated
                    // height above it; a height of 300 ends 300 px up.
                    activity.secondAnimation =
                        TranslateAnimation(
                            0F,
                            0F,
                            ProgressFinishedActivity.getDensityTextSize(activity),
                            -upFlingHeight.element
                        )
                    activity.secondAnimation?.duration = 800
                    activity.secondAnimation?.setFillEnabled(true) //使其可以填充效果从而不回到原地
                    activity.secondAnimation?.fillAfter = true
                    activity.secondAnimation?.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation?) {

                        }

                        override fun onAnimationEnd(animation: Animation?) {
                            activity.rootView.ivBack.visibility =
                                View.VISIBLE
                        }

                        override fun onAnimationRepeat(animation: Animation?) {

                        }
                    })
                    activity.rootView.upFlingLayout.startAnimation(activity.secondAnimation)
                }
            })

            activity.rootView.upFlingLayout.visibility = View.INVISIBLE
            activity.rootView.upFlingLayout.post(
                UpFlingHeightRunnable(
                    activity,
                    upFlingHeight,
                    2
                )
            )
        }
        // The timeout counts from when the listener was registered, about 5.5 s after run starts.
        delay(5000L)
        withContext(Dispatchers.Main) {
            // Returns without building an animation if an upward move already started one.
            if (finished.element) {
                return@withContext
            }
            finished.element = true

            activity.secondAnimation =
                TranslateAnimation(
                    0F,
                    0F,
                    ProgressFinishedActivity.getDensityTextSize(activity),
                    -upFlingHeight.element
                )
            activity.secondAnimation?.duration = 800
            activity.secondAnimation?.setFillEnabled(true) //使其可以填充效果从而不回到原地
            activity.secondAnimation?.fillAfter = true
            activity.secondAnimation?.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {

                }

                override fun onAnimationEnd(animation: Animation?) {
                    activity.rootView.ivBack.visibility =
                        View.VISIBLE
                }

                override fun onAnimationRepeat(animation: Animation?) {

                }
            })
            activity.rootView.upFlingLayout.startAnimation(activity.secondAnimation)
        }
    }


}
