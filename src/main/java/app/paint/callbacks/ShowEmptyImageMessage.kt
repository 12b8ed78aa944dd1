package app.paint.callbacks

import android.widget.Toast
import app.toast.makeToast
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.ui.paint.ProgressFinishedActivity2

/**
 * Runs on the finished page's UI thread when a save found nothing to save; the kind chooses the message. Kind 1:
 * the picture's image is empty, and the save failed.
 */
class ShowEmptyImageMessage(private val activity: ProgressFinishedActivity2, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            1 -> makeToast(activity, R.string.fail_save, Toast.LENGTH_LONG).show()
            else -> throw IllegalStateException("unknown kind $kind")
        }
    }
}
