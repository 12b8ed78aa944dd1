package databinding

import android.widget.LinearLayout
import com.airbnb.lottie.LottieAnimationView

/**
 * Views of the splash layout (activity_splash): the root, which is also the background container,
 * and the Lottie animation.
 */
class ActivitySplashBinding(
    val root: LinearLayout,
    val animation: LottieAnimationView,
    val container: LinearLayout
)
