/*
 * Callback that shows the loading dialog and starts the main view model's download from storage,
 * logging the start and each outcome.
 */
package app.mine

import android.widget.Toast
import com.blankj.utilcode.util.LogUtils
import color.by.number.coloring.pictures.R
import app.toast.makeToast

class StartDownloadAction(private val outer: MineFragment) : () -> Unit {
    override fun invoke() {
        LogUtils.log(LogUtils.V, "Login", "开始下载");
        (outer.getLoadingDialog()?.show())
        // Both outcomes show a toast, using appcontext.AppContextHolder.getContext() when the fragment has no context, and then
        // refresh statistics.
        outer.mainViewModel.downloadFromStorage(
            onSuccess = {

                LogUtils.log(LogUtils.V, "Login", "下载成功");
                makeToast(outer.context ?: appcontext.AppContextHolder.getContext(), R.string.text_login_success, Toast.LENGTH_SHORT).show()
                runCatching {
                    // runCatching discards any exception thrown by the refresh, so it does not
                    // propagate out of the success callback.
                    outer.refreshStatistics()
                }
            },
            onFailure = {error ->
                makeToast(outer.context ?: appcontext.AppContextHolder.getContext(), R.string.text_login_failed, Toast.LENGTH_SHORT).show()
                runCatching {
                    // Same guarded refresh on failure; the failure log line is written only after
                    // it.
                    outer.refreshStatistics()
                }
                LogUtils.log(LogUtils.V, "Login", "下载失败，，error = "+error);
            }
        )
    }
}
