/*
 * Dismisses the download dialog once its view model reports status 0 or 1, ignoring any other
 * status. Collection runs only while the dialog is at least STARTED and restarts on each start.
 * load() suspends until the lifecycle is destroyed.
 */
package app.dialog2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.blankj.utilcode.util.LogUtils
class DownloadDialogStateLoader(private val dialog: DownloadImgDialog) {
    suspend fun load() {
        dialog.repeatOnLifecycle(Lifecycle.State.STARTED) {
            with(DownloadImgDialog) {
                dialog.viewModel.statusReadOnly.collect { status ->
                    when (status) {

                        0, 1 -> {
                            LogUtils.log(LogUtils.V, "Login", "当前状态是 $status")
                            dialog.dismissAllowingStateLoss()
                        }
                    }
                }
            }
        }
    }
}
