/*
 * Shares the finished picture in one of two ways. For an image of type 30 whose page is not ready,
 * it starts a download of the image and shares the decrypted GIF file if that file exists.
 * Otherwise it decodes the cached bytes, turns the bitmap into a shareable URI and hands that URI
 * to the activity's shareImage.
 */
package app.paint.callbacks

import android.net.Uri
import android.widget.Toast
import app.files.FileUtils
import app.download.ImageBeanDownloader
import app.paint.BitmapUtils
import app.paint.FileUriProvider
import app.toast.makeSafeToast
import app.toast.makeToast
import color.by.number.coloring.pictures.ui.paint.ProgressFinishedActivity2
import color.by.number.coloring.pictures.R
import java.io.File

class ShareImageTask(private val activity: ProgressFinishedActivity2) {

    fun execute() {

        // The !! calls below rely on this branch having matched type 30, which is only true when
        // imageBean is non-null.
        if (activity.imageBean?.type == 30 && !activity.isPageReady) {
            ImageBeanDownloader.load(activity.imageBean!!) {
                // The callback given to load shows a share-failed message, always on the UI
                // thread.
                activity.runOnUiThread(ShowShareFailedMessage(activity, 1))
            }

            if (FileUtils.exists(activity, activity.imageBean!!.finishedDecryptGifPath)) {
                val filePath = activity.imageBean!!.finishedDecryptGifPath?: return

                val image = FileUriProvider.getUriForFile(activity, File(filePath))
                // A null URI means no shareable URI could be made for the GIF, so the user sees a
                // not-found toast.
                if (image == null) {
                    val error = activity.resources.getString(R.string.share_file_not_found)
                    makeSafeToast(activity, error, Toast.LENGTH_SHORT).show()
                } else {
                    activity.shareImage(image)
                }
            }
        } else {
            if (activity.imageBytes == null) {
                // Bytes are loaded only if none are cached yet, so a byte array already set by a
                // save is reused.
                activity.imageBytes = activity.imageBean?.finishImgByteArrayWithOutGif
            }

            val bytes = activity.imageBytes
            // Null or empty bytes end the share silently, and a null URI from saveBitmapToUri also
            // shares nothing.
            if (bytes != null && bytes.isNotEmpty()) {
                val bitmap = BitmapUtils.decode(bytes)
                if (bitmap != null) {
                    // The third argument is true while painting is unfinished, so the result
                    // depends on the activity's isPaintDone state.
                    val image: Uri? = FileUriProvider.saveBitmapToUri(activity, bitmap, !activity.isPaintDone)
                    if (image != null) {
                        activity.shareImage(image)
                    }
                } else {
                    makeToast(activity, R.string.share_file_not_found, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
