/*
 * Permission callback for the first finished-picture page. A denial shows a dialog offering to
 * open the app's settings, and a grant starts SaveImageCoroutine on the IO dispatcher in the
 * activity's lifecycle scope. Unlike ProgressActivity2PermissionCallback, it has no GIF branch.
 */
package app.paint.callbacks

import androidx.lifecycle.lifecycleScope
import app.core2.ClientUtils
import app.dialog2.CommonStringDialog
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.ui.paint.ProgressFinishedActivity
import com.hjq.permissions.OnPermissionCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProgressActivityPermissionCallback(private val activity: ProgressFinishedActivity) :
    OnPermissionCallback {
    private class OpenSettingsAction(private val activity: ProgressFinishedActivity) :
        Function0<kotlin.Unit> {
        override fun invoke() {
            ClientUtils.openAppSettings(activity)
        }
    }


    override fun onDenied(denied: MutableList<String>, doNotAskAgain: Boolean) {
        val viewResString = activity.resources.getString(R.string.ui_view)
        val messageResString = activity.resources.getString(R.string.ui_save_denied)
        CommonStringDialog.showWithCallback(
            activity.supportFragmentManager,
            activity.resources.getString(R.string.ui_permission),
            messageResString,
            viewResString,
            OpenSettingsAction(activity)
        )

    }

    override fun onGranted(granted: MutableList<String>, allGranted: Boolean) {
        // allGranted is not checked, so a partial grant also starts the save.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            SaveImageCoroutine(activity).invoke()
        }
    }
}
