package app.paint

import android.content.DialogInterface
import app.dialog2.LoadingDialog

/** A cancelled share's loading dialog: the slot that holds it is cleared. */
class DialogCancelListener(@JvmField val target: Any?) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        LoadingDialog.showing = null
    }
}
