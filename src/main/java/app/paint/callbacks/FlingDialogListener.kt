/*
 * Shows the activity's pending dialog when an upward fling on the layout asks for it, unless the
 * activity is already finishing.
 */
package app.paint.callbacks

import color.by.number.coloring.pictures.ui.paint.ProgressFinishedActivity
import color.by.number.coloring.pictures.view.UpFlingConstraintLayout

class FlingDialogListener(
    private val activity: ProgressFinishedActivity
) : UpFlingConstraintLayout.OnFlingListener {

    override fun showPendingDialog() {
        // A finishing activity can no longer show a dialog safely, and a null pendingDialog makes
        // this call do nothing.
        if (!activity.isFinishing) {
            activity.pendingDialog?.show()
        }
    }
}
