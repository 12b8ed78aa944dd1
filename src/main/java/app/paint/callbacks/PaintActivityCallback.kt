package app.paint.callbacks

import color.by.number.coloring.pictures.ui.paint.NewPaintActivity
import app.dialog2.PaintProgressDialog
import app.event.ToolEvent

class PaintActivityCallback(private val activity: NewPaintActivity) : PaintProgressDialog.Listener {
    
    override fun onConfirm() {
        activity.onBackBefore()
    }
    
    override fun onCancel() {
        // Cancelling does not leave; it posts a "paintAll" magic tool event.
        ff.c_2.b().f(ToolEvent("magic", 0, 0, "paintAll"))
    }
}
