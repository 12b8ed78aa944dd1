/*
 * Handles the result of a permission request on the jigsaw finished screen. A denial opens a
 * dialog whose go-to-settings action opens the app's settings page. A grant starts the loading
 * dialog and then saves the image on an IO coroutine tied to the activity's lifecycle scope.
 */
package app.melvenix

import androidx.lifecycle.lifecycleScope
import app.dialog2.CommonStringDialog
import app.core2.ClientUtils
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.ui.explore.JigsawFinishedActivity
import com.hjq.permissions.OnPermissionCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class JigsawPermissionCallback(
    private val activity: JigsawFinishedActivity
) : OnPermissionCallback {

    override fun onDenied(denied: MutableList<String>, doNotAskAgain: Boolean) {
        // The dialog is shown on every denial, whatever the value of doNotAskAgain.
        CommonStringDialog.showWithCallback(
            activity.supportFragmentManager,
            activity.resources.getString(R.string.jigsaw_permission_title),
            activity.resources.getString(R.string.jigsaw_permission_content),
            activity.resources.getString(R.string.go_to_settings)
        ) {
            ClientUtils.openAppSettings(activity)
        }
    }

    override fun onGranted(granted: MutableList<String>, allGranted: Boolean) {
        // Loading starts on the calling thread before the IO work launches. Using lifecycleScope
        // cancels the save when the activity is destroyed.
        activity.loadingDialog.startLoading()
        activity.lifecycleScope.launch(Dispatchers.IO) {
            JigsawSaveImageJob(activity, false).saveImage()
        }
    }
}
