/*
 * Handles the paint progress dialog: confirming leaves the screen through the activity's back
 * handling, and cancelling posts a reward ad request on the default EventBus.
 */
package app.paint.callbacks

import app.dialog2.PaintProgressDialog
import event.RewardAdEvent
import color.by.number.coloring.pictures.ui.paint.PaintActivity
import org.greenrobot.eventbus.EventBus

class PaintActionListener(
    private val activity: PaintActivity
) : PaintProgressDialog.Listener {

    override fun onConfirm() {
        activity.handleBackPress()
    }

    override fun onCancel() {
        // Subscribers of RewardAdEvent on the default bus receive this request; the dialog itself
        // does nothing more.
        EventBus.getDefault().post(RewardAdEvent("magic", 0, 0, "paintAll"))
    }
}
