/*
 * Wraps the showing of the share dialog as a function object: it builds the dialog and shows it
 * only while the activity is not finishing, and the dialog's choices return through
 * DialogConfirmListener.
 */
package app.paint.callbacks

import app.dialog2.ShareDialog
import color.by.number.coloring.pictures.ui.paint.ProgressFinishedActivity

class ShowDialogAction(
    private val activity: ProgressFinishedActivity
) : () -> Unit {
    override fun invoke() {
        if (!activity.isFinishing) {
            // The !! operator throws if imageBean is null, so callers must set imageBean before
            // invoking this.
            val params = activity.imageBean!!
            val dialog = ShareDialog(
                params,
                activity,
                activity.puzzleHidden,
                DialogConfirmListener(activity)
            )
            dialog.show()
        }
    }
}
