/*
 * Shares a finished picture from ProgressFinishedActivity. An image of type 30 without a granted
 * reward starts an ImageBeanDownloader load and shares the decrypted GIF file if that file exists.
 * Any other image is decoded from its bytes, saved to a URI with the inverse of puzzleHidden as a
 * flag, and then shared.
 */
package app.paint.callbacks

import android.widget.Toast
import app.files.FileUtils
import app.download.ImageBeanDownloader
import app.paint.BitmapUtils
import app.paint.FileUriProvider
import app.toast.makeSafeToast
import app.toast.makeToast
import color.by.number.coloring.pictures.ui.paint.ProgressFinishedActivity
import java.io.File

class ShareImageAction(private val activity: ProgressFinishedActivity) {
    fun execute() {
        if (activity.imageBean?.type == 30 && !activity.rewardGranted) {
            // The callback only closes the loading dialog on the UI thread. Whether anything is
            // shared is decided by the file check below, not by this callback.
            ImageBeanDownloader.load(activity.imageBean!!) {
                activity.runOnUiThread {
                    activity.closeLoadingDialog()
                }
            }
            if (FileUtils.exists(activity, activity.imageBean!!.finishedDecryptGifPath)) {
                val shareUri = FileUriProvider.getUriForFile(
                    activity,
                    File(activity.imageBean!!.finishedDecryptGifPath)
                )

                // A null URI shows a short toast from a string resource instead of sharing.
                if (shareUri == null) {
                    activity.makeSafeToast(activity.resources.getString(2131952456), Toast.LENGTH_SHORT).show()
                } else {
                    activity.shareImage(shareUri)
                }
            }
        } else {
            // The bytes are cached on the activity, so later shares reuse the first array. If
            // imageBean is null, the bytes stay null and nothing happens.
            if (activity.imageBytes == null) {
                activity.imageBytes = activity.imageBean?.finishImgByteArrayWithOutGif
            }
            activity.imageBytes?.let { imageBytes ->
                // 只有在图片数据有效时才继续
                if (imageBytes.isNotEmpty()) {
                    val fullPic = BitmapUtils.decode(imageBytes)
                    if (fullPic != null) {
                        // If saving returns null, nothing is shared and no message is shown.
                        FileUriProvider.saveBitmapToUri(
                            activity,
                            fullPic,
                            !activity.puzzleHidden
                        )?.let {
                            activity.shareImage(it)
                        }
                    } else {
                        // A decode failure shows the same string resource as the null-URI case.
                        activity.makeToast(2131952456, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
}
