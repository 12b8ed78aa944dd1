package androidx.constraintlayout.motion.widget

import color.by.number.coloring.pictures.ui.paint.ProgressFinishedActivity
import kotlin.jvm.internal.Ref

/**
 * Runs once a view has been laid out; the kind chooses the work, target and value hold what it works on.
 */
class UpFlingHeightRunnable(@JvmField val target: Any?, @JvmField val value: Any?, @JvmField val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            // Records the measured height of the finish page's up-fling layout for its slide-up.
            2 -> {
                val activity = target as ProgressFinishedActivity
                (value as Ref.FloatRef).element = activity.rootView.upFlingLayout.measuredHeight.toFloat()
            }
            else -> throw IllegalStateException("unknown kind $kind")
        }
    }
}
