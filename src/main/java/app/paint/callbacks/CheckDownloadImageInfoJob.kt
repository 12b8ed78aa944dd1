/*
 * Decides, for the finished-picture page, whether the picture still has to be downloaded. It
 * builds a File from the bean's local path and treats the picture as ready only when that file
 * exists and the KvStore flag keyed by the bean's name is true. If it is not ready, it switches to
 * the main dispatcher and shows a prompt whose action opens the download dialog. Otherwise it
 * calls onFinished on the main thread. The class is itself a suspend function of a CoroutineScope,
 * so it can be launched directly, and invoke just delegates to run.
 */
package app.paint.callbacks

import app.core.KvStore
import app.dialog2.CommonStringDialog
import app.dialog2.DownloadImgDialog
import com.blankj.utilcode.util.LogUtils
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.ui.paint.ProgressFinishedActivity
import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CheckDownloadImageInfoJob(
    private val activity: ProgressFinishedActivity,
    private val onFinished: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    /** The form the finished page's merged consumers launch it in (the last argument is unused). */
    constructor(activity: ProgressFinishedActivity, onFinished: () -> Unit, unused: Continuation<*>?) : this(activity, onFinished)

    override suspend fun invoke(scope: CoroutineScope) = run()

    /**
     * Needs activity.imageBean to be non-null, because the !! assertions throw otherwise; a null
     * local path gives a null file and counts as not downloaded.
     */
    suspend fun run() {
        val localFile = activity.imageBean!!.getLocalPath()?.let {
            File(it)
        }

        if (localFile == null || !localFile.exists() || !KvStore.getInstance()
                .getBooleanOrDefault(activity.imageBean!!.name, false)
        ) {
            // Both branches move to Dispatchers.Main because they touch dialogs or UI; on this
            // path onFinished is not called.
            withContext(Dispatchers.Main) {
                ShowDownloadDialogJob(
                    activity = activity
                ).run()
            }
        }else{
            LogUtils.log(LogUtils.V,"Loading","已经下载过了，直接加载就好")

            withContext(Dispatchers.Main) {
                InvokeCallbackJob(onFinished).run()
            }
        }
    }

    private class ShowDownloadDialogJob(
        private val activity: ProgressFinishedActivity
    ) {
        fun run() {
            // The title argument is null; the callback passed in opens DownloadImgDialog for the
            // same bean, which is re-read from the activity when it runs.
            CommonStringDialog.Companion.showWithCallback(
                activity.supportFragmentManager,
                null,
                activity.resources.getString(R.string.ui_download_pic_notice),
                activity.resources.getString(R.string.ui_cancel),
                ShowImageDialogAction(
                    activity = activity
                )
            )
        }

        private class ShowImageDialogAction(
            private val activity: ProgressFinishedActivity
        ) : Function0<Unit> {
            override fun invoke() {
                DownloadImgDialog.Companion.show2(
                    activity.supportFragmentManager,
                    activity.imageBean!!
                )
            }
        }
    }

    private class InvokeCallbackJob(private val onFinished: () -> Unit) {
        fun run() {
            onFinished.invoke()
        }
    }
}
