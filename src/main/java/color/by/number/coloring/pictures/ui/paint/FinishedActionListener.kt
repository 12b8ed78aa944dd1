/*
 * Routes share-dialog choices to background work: each choice starts an image or video share task
 * on the IO dispatcher in the activity's lifecycle scope.
 */
package color.by.number.coloring.pictures.ui.paint

import androidx.lifecycle.lifecycleScope
import app.dialog2.ShareDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.paint.callbacks.ShareImageTask
import app.paint.callbacks.ShareVideoTask

/**
 * Launches are tied to the activity's lifecycleScope, so they are cancelled when it is destroyed.
 */
class FinishedActionListener(private val activity: ProgressFinishedActivity2) : ShareDialog.OnShareListener {
    override fun onShareImage() {
        activity.lifecycleScope.launch(Dispatchers.IO) { ShareImageTask(activity).execute() }
    }

    override fun onShareVideo() {
        activity.lifecycleScope.launch(Dispatchers.IO) { ShareVideoTask(activity).execute() }
    }
}
