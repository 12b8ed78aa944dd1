/*
 * Decides whether the current image of the finished-picture screen can be opened at once or must
 * first be downloaded. The image counts as ready only when its local file exists and the key-value
 * store holds true under the image's name. Otherwise a confirm dialog opens on the main thread,
 * its confirm action opens the download dialog, and the callback is not called on that path.
 */
package app.paint.callbacks

import app.core.KvStore
import com.blankj.utilcode.util.LogUtils
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.ui.paint.ProgressFinishedActivity2
import app.dialog2.CommonStringDialog
import app.dialog2.DownloadImgDialog
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Calls [callback] when the image is already downloaded, otherwise offers to download it. */
suspend fun checkDownloadImageInfoCoroutine(activity: ProgressFinishedActivity2, callback: () -> Unit) {
    val path = activity.imageBean!!.getLocalPath()
    val file = if (path != null) File(path) else null
    // A missing path, a missing file or a false or absent store flag each leads to the download
    // offer.
    if (file == null || !file.exists() || !KvStore.getInstance().getBooleanOrDefault(activity.imageBean!!.name, false)) {
        withContext(Dispatchers.Main) {
            val title = activity.resources.getString(R.string.find_this_picture)
            val tip = activity.resources.getString(R.string.need_download_original_picture)
            CommonStringDialog.showWithCallback(activity.supportFragmentManager, null, title, tip) {
                DownloadImgDialog.show2(activity.supportFragmentManager, activity.imageBean!!)
            }
        }
    } else {
        LogUtils.log(LogUtils.V, "Loading", "已经下载过了，直接加载就好")
        withContext(Dispatchers.Main) { callback() }
    }
}
