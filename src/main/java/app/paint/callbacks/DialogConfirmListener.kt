/*
 * Routes the share dialog's two choices to background work: each choice starts a coroutine on the
 * IO dispatcher in the activity's lifecycle scope, so that work is cancelled when the activity's
 * lifecycle ends.
 */
package app.paint.callbacks

import androidx.lifecycle.lifecycleScope
import app.dialog2.ShareDialog
import color.by.number.coloring.pictures.ui.paint.ProgressFinishedActivity
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class DialogConfirmListener(
    private val activity: ProgressFinishedActivity
) : ShareDialog.OnShareListener {

    override fun onShareImage() {

        // The IO dispatcher keeps the image work off the main thread, and any UI updates must
        // switch back themselves.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            ShareImageAction(activity).execute()
        }
    }

    override fun onShareVideo() {

        activity.lifecycleScope.launch(Dispatchers.IO) {
            ShareVideoCoroutine(activity).execute()
        }
    }
}
