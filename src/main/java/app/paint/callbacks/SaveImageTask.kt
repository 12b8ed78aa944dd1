/*
 * Saves the finished picture to a folder named after the app under the public Pictures directory.
 * It reloads the image bytes from imageBean into the activity, decodes them and, when painting is
 * unfinished, stamps a watermark before an asynchronous save. The save callback reports the
 * outcome with a toast, stores the subscription's Disposable on the activity and, after a
 * successful save, may ask for a rating.
 */
package app.paint.callbacks

import android.os.Environment
import android.widget.Toast
import app.paint.BitmapSaver
import app.paint.BitmapUtils
import app.paint.SaveCallback
import app.toast.makeToast
import app.core.KvStore
import event.ShowRateDialogEvent
import color.by.number.coloring.pictures.ui.paint.ProgressFinishedActivity2
import java.io.File
import color.by.number.coloring.pictures.R
import org.greenrobot.eventbus.EventBus
import io.reactivex.rxjava3.disposables.Disposable

class SaveImageTask(private val activity: ProgressFinishedActivity2) {

    /**
     * Lets callers run the task as task() instead of task.execute().
     */
    operator fun invoke() = execute()

    fun execute() {

        val file =  Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES + File.separator + activity.getString(R.string.app_name))
        val filePath = file.absolutePath

        // The bytes are always reloaded here, replacing whatever the activity held, so later share
        // steps reuse these same bytes.
        activity.imageBytes = activity.imageBean?.finishImgByteArrayWithOutGif

        val bytes = activity.imageBytes
        // Empty bytes show a message on the UI thread and stop the save; for null bytes the result
        // depends on decode, and a null bitmap ends the method silently.
        if (bytes != null && bytes.isEmpty()) {
            val handler = ShowEmptyImageMessage(activity, 1)
            activity.runOnUiThread(handler)
            return
        }

        val bitmap = BitmapUtils.decode(bytes)  ?: return

        val isPaintDone = activity.isPaintDone
        if (!isPaintDone) {
            // The watermark offsets grow with the image width: an 800-pixel-wide bitmap gets 100
            // and 108.
            BitmapUtils.drawWatermark(activity, bitmap, (bitmap.width / 8), (bitmap.width / 8 + 8))
        }

        BitmapSaver.saveBitmapAsync(
            activity,
            filePath,
            bitmap,
            object : SaveCallback {
                override fun onFailure() {
                    bitmap.recycle()
                    makeToast(activity, R.string.operation_fail, Toast.LENGTH_LONG).show()
                }

                override fun onError() {
                    makeToast(activity, R.string.operation_fail, Toast.LENGTH_LONG).show()
                }

                override fun onSubscribe(d: Disposable) {
                    // The activity keeps the subscription handle, which lets it dispose of a save
                    // still in progress.
                    activity.loadDisposable = d
                }

                override fun onSuccess() {
                    bitmap.recycle()
                    val overlayView = makeToast(activity, R.string.operation_success, Toast.LENGTH_LONG)
                    overlayView.show()

                    // The rate request is posted only while the "evaluated_score" flag is unset,
                    // and the flag defaults to false.
                    val isEvaluated: Boolean =
                        KvStore.getInstance().getBooleanOrDefault("evaluated_score", false)
                    if (!isEvaluated) EventBus.getDefault().post(ShowRateDialogEvent())
                }

            })
    }
}
