package color.by.number.coloring.pictures.ui.main

import android.widget.Toast
import app.toast.makeToast
import color.by.number.coloring.pictures.R
import com.blankj.utilcode.util.LogUtils

/**
 * The sync prompt's "download": the cloud copy of the user's data replaces the local one; a toast
 * tells how it went.
 */
class SyncConfirmAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        LogUtils.log(LogUtils.V, "Login", "开始下载")
        activity.viewModel.downloadFromStorage(
            onSuccess = {
                activity.runOnUiThread { makeToast(activity, R.string.text_login_success, Toast.LENGTH_SHORT).show() }
            },
            onFailure = { error ->
                LogUtils.log(LogUtils.V, "Login", "下载失败 error = $error")
                activity.runOnUiThread { makeToast(activity, R.string.text_login_failed, Toast.LENGTH_SHORT).show() }
            }
        )
    }
}
