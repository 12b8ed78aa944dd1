/*
 * Answers the paint progress dialog. Confirming runs the activity's onBackBefore, and cancelling
 * posts a RewardAdEvent on the default EventBus.
 */
package app.paint.callbacks

import color.by.number.coloring.pictures.ui.paint.NewPaintActivity
import app.dialog2.PaintProgressDialog
import event.RewardAdEvent
import org.greenrobot.eventbus.EventBus

class PaintActivityCallback(private val activity: NewPaintActivity) : PaintProgressDialog.Listener {
    
    override fun onConfirm() {
        activity.onBackBefore()
    }
    
    override fun onCancel() {
        EventBus.getDefault().post(RewardAdEvent("magic", 0, 0, "paintAll"))
    }
}
