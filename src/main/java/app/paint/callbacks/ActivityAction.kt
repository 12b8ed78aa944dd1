package app.paint.callbacks

import androidx.lifecycle.lifecycleScope
import color.by.number.coloring.pictures.ui.paint.ProgressFinishedActivity2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * One of the finished page's confirmed actions; the kind chooses it. Kind 0: the picture is reset (its regions and
 * its finish record are cleared) and the page closes.
 */
class ActivityAction(private val activity: ProgressFinishedActivity2, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> activity.lifecycleScope.launch(Dispatchers.IO) {
                Activity2SecondListenerCoroutine(activity).invokeSuspend()
            }
            else -> throw IllegalStateException("unknown kind $kind")
        }
    }
}
