package app.paint.callbacks

import android.widget.Toast
import app.core.KvStore
import app.toast.makeToast
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.ui.paint.ProgressFinishedActivity2
import event.ShowRateDialogEvent
import org.greenrobot.eventbus.EventBus

/**
 * Runs on the finished page's UI thread when a save of its animation ended; the kind chooses it. Kind 0: the user
 * is told, and asked for a rating until they have rated.
 */
class GifLoadCallback(private val activity: ProgressFinishedActivity2, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                makeToast(activity, R.string.operation_success, Toast.LENGTH_LONG).show()
                if (!KvStore.getInstance().getBooleanOrDefault("evaluated_score", false)) {
                    EventBus.getDefault().post(ShowRateDialogEvent())
                }
            }
            else -> throw IllegalStateException("unknown kind $kind")
        }
    }
}
