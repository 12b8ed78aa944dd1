/*
 * Answers the almost-finish dialog: confirming runs the activity's onBackBefore, and cancelling
 * does nothing.
 */
package app.paint.callbacks

import app.dialog2.AlmostFinishDialog
import color.by.number.coloring.pictures.ui.paint.NewPaintActivity

class PaintActivityListener(private val activity: NewPaintActivity) : AlmostFinishDialog.OnAlmostFinishListener {
    
    override fun onConfirm() {
        activity.onBackBefore()
    }
    
    override fun onCancel() {
        // 不需要实现
    }
}
