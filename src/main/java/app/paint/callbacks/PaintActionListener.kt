package app.paint.callbacks

import app.dialog2.PaintProgressDialog
import app.event.PaintEvent
import color.by.number.coloring.pictures.ui.paint.PaintActivity

class PaintActionListener(
    private val activity: PaintActivity
) : PaintProgressDialog.Listener {

    override fun onConfirm() {
        activity.handleBackPress()
    }

    override fun onCancel() {
        // Cancel posts a "paintAll" magic event rather than leaving the screen.
        ff.c_2.b().f(PaintEvent("magic", 0, 0, "paintAll"))
    }
}
