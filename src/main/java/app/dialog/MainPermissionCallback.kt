/*
 * Handles a permission request result. Granted permissions need no action. Any denial shows a
 * dialog whose action opens the app's settings screen.
 */
package app.dialog

import app.core2.ClientUtils
import app.dialog2.CommonStringDialog
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.ui.main.MainActivity
import com.hjq.permissions.OnPermissionCallback

class MainPermissionCallback(private val activity: MainActivity) : OnPermissionCallback {
    override fun onGranted(granted: MutableList<String>, allGranted: Boolean) {
    }
    override fun onDenied(denied: MutableList<String>, doNotAskAgain: Boolean) {
        val content = activity.resources.getString(R.string.permission_denied_tips)
        val title = activity.resources.getString(R.string.permission_denied_title)
        // The title string also fills the fourth argument. The lambda is handed to the dialog
        // instead of being run here.
        CommonStringDialog.showWithCallback(activity.supportFragmentManager, title, content, title) {
            ClientUtils.openAppSettings(activity)
        }
    }
}
