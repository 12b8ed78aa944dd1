/*
 * Shares the finished jigsaw as an image. shareImage renders the content layout to a bitmap,
 * stores it to get a content Uri and recycles the bitmap. It then switches to Main, where
 * JigsawShareIntentJob closes the loading dialog and opens a send chooser. Like the other jobs,
 * the class is a suspend function of a scope that ignores the scope it receives.
 */
package app.melvenix

import kotlinx.coroutines.CoroutineScope
import android.content.Intent
import android.net.Uri
import androidx.core.app.ShareCompat
import com.blankj.utilcode.util.ImageUtils
import app.paint.FileUriProvider
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.ui.explore.JigsawFinishedActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class JigsawShareImageJob(
    private val activity: JigsawFinishedActivity,
) : suspend (CoroutineScope) -> Unit {
    constructor(activity: JigsawFinishedActivity, extra: Any?) : this(activity)

    override suspend fun invoke(scope: CoroutineScope) = shareImage()


    suspend fun shareImage() {
        val dimension = activity.resources.getDimensionPixelSize(R.dimen.dimens_60dp)
        val binding = activity.mBinding
        val map = ImageUtils.view2Bitmap(binding.contentLayout)
        // The bitmap is recycled as soon as it has been written, so only the Uri, which may be
        // null, crosses to the main thread.
        val uri = FileUriProvider.saveBitmapToUri(activity, map, false)
        map?.recycle()
        withContext(Dispatchers.Main) {
            JigsawShareIntentJob(activity, uri).shareIntent()
        }
    }

    class JigsawShareIntentJob(
        private val activity: JigsawFinishedActivity,
        private val uri: Uri?,
    ) {
        fun shareIntent() {
            // The loading dialog is closed before any check, so it also closes when no app can
            // receive the share.
            activity.loadingDialog.finishLoading()
            val builder = ShareCompat.IntentBuilder.from(activity)
                .setType("image/*")
                .setText(activity.getString(color.by.number.coloring.pictures.R.string.app_name))
                .setStream(uri)
            val intent = builder.getIntent()
            // The read and write grant flags let the receiving app open the content Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            // The action and the stream extra are set explicitly on the built intent, which
            // becomes the target of the chooser.
            intent.action = "android.intent.action.SEND"
            intent.putExtra("android.intent.extra.STREAM", uri)
            // When no activity matches, nothing starts and the user is not told.
            if (intent.resolveActivity(activity.packageManager) != null) {
                // Request code 1001 tags the result that comes back to this activity.
                activity.startActivityForResult(
                    Intent.createChooser(intent, activity.getString(R.string.select_an_action)),
                    1001,
                )
            }
        }
    }
}
