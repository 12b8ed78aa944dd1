package app.paint.callbacks

import android.widget.Toast
import app.toast.makeToast
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.ui.paint.ProgressFinishedActivity2
import java.io.File

/**
 * Runs on the finished page's UI thread after a share was prepared; the kind chooses the check. Kind 1: the
 * animation of a type-30 picture was to be written for the share, and the user is told when it is not there.
 */
class ShowShareFailedMessage(private val activity: ProgressFinishedActivity2, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            1 -> {
                val path = activity.imageBean?.finishedDecryptGifPath
                if (path == null || !File(path).isFile) {
                    makeToast(activity, R.string.share_file_not_found, Toast.LENGTH_SHORT).show()
                }
            }
            else -> throw IllegalStateException("unknown kind $kind")
        }
    }
}
