/*
 * Handles the almost-finished dialog: only confirming acts, by running the activity's back
 * handling, while cancelling is a no-op.
 */
package app.paint.callbacks

import app.dialog2.AlmostFinishDialog
import color.by.number.coloring.pictures.ui.paint.PaintActivity

class PaintDialogListener(
    private val activity: PaintActivity
): AlmostFinishDialog.OnAlmostFinishListener {

    override fun onCancel() {

    }

    override fun onConfirm() {

        activity.handleBackPress()

    }
}
