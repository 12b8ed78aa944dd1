package androidx.constraintlayout.motion.widget

import color.by.number.coloring.pictures.ui.paint.ProgressFinishedActivity
import kotlin.jvm.internal.Ref

/**
 * Runs once a view has been laid out; the kind in a chooses the work, b and c hold what it works on.
 */
class UpFlingHeightRunnable(@JvmField val b: Any?, @JvmField val c: Any?, @JvmField val a: Int) : Runnable {

    override fun run() {
        when (a) {
            // Records the measured height of the finish page's up-fling layout for its slide-up.
            2 -> {
                val activity = b as ProgressFinishedActivity
                (c as Ref.FloatRef).element = activity.rootView.upFlingLayout.measuredHeight.toFloat()
            }
            else -> throw IllegalStateException("unknown kind $a")
        }
    }
}
