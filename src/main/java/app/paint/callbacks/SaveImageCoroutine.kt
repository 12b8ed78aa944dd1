/*
 * Saves a finished picture from ProgressFinishedActivity to the device. Type 30 pictures without a
 * granted reward reuse the activity's cached bytes or build a GIF, then write it on the IO
 * dispatcher under a fresh file name. Every other picture overwrites those cached bytes with the
 * finished image, decodes it to a bitmap, may add a watermark and saves it asynchronously to the
 * public Pictures directory. SaveImageCallback then reports the result and frees the bitmap.
 */
package app.paint.callbacks

import android.graphics.Bitmap
import android.os.Environment
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import org.greenrobot.eventbus.EventBus
import app.core.FileNameUtils
import app.core.KvStore
import event.ShowRateDialogEvent
import app.gif.GifMaker
import app.paint.BitmapSaver
import app.paint.BitmapUtils
import app.paint.SaveCallback
import io.reactivex.rxjava3.disposables.Disposable
import app.toast.makeToast
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.ui.paint.ProgressFinishedActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SaveImageCoroutine(private val activity: ProgressFinishedActivity) {
    suspend operator fun invoke() {
        // type 30 pictures are exported as GIF
        if (activity.imageBean != null && activity.imageBean!!.type == 30 && !activity.rewardGranted) {
            // Cached GIF bytes are reused, and a GIF is built only when none exist or they are
            // empty.
            if (activity.imageBytes == null || activity.imageBytes!!.isEmpty()) {
                activity.imageBytes = GifMaker.createGif(activity.imageBean!!)
                if (activity.imageBytes == null || activity.imageBytes!!.isEmpty()) {
                    // invoke can run off the main thread, so the toast is posted to the UI thread.
                    activity.runOnUiThread {
                        makeToast(activity, R.string.fail_save, Toast.LENGTH_LONG).show()
                    }
                    return
                }
            }
            val gifData = activity.imageBytes!!
            val fileName = FileNameUtils.newFileName() + ".gif"
            // The write runs in the activity's lifecycle scope, so invoke returns before the file
            // is written and the write is cancelled if the lifecycle ends.
            activity.lifecycleScope.launch(Dispatchers.IO) {
                saveGifFile(activity, fileName, gifData)
            }
        } else {
            val path =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath
            // A null imageBean also leaves imageBytes null, which takes the failure toast below.
            activity.imageBytes = activity.imageBean?.finishImgByteArrayWithOutGif
            if (activity.imageBytes == null || activity.imageBytes!!.isEmpty()) {
                activity.runOnUiThread {
                    makeToast(activity, R.string.fail_save, Toast.LENGTH_LONG).show()
                }
                return
            }
            val bitmap = BitmapUtils.decode(activity.imageBytes)
            // If decoding returns null, the method ends without a toast or any callback.
            if (bitmap != null) {
                if (!activity.puzzleHidden) {
                    // The two sizes come from the width: a bitmap 800 wide passes 100 and 108.
                    BitmapUtils.drawWatermark(
                        activity, bitmap, bitmap.width / 8,
                        bitmap.width / 8 + 8
                    )
                }
                BitmapSaver.saveBitmapAsync(
                    activity,
                    path,
                    bitmap,
                    SaveImageCallback(bitmap,activity)
                )
            }
        }
    }

    /**
     * Reports the result of the bitmap save and releases the decoded bitmap's pixels.
     */
    class SaveImageCallback(private val bitmap: Bitmap, private val activity: ProgressFinishedActivity) : SaveCallback {
        override fun onSuccess() {
            bitmap.recycle()
            makeToast(activity, R.string.success_save, Toast.LENGTH_LONG).show()
            // The rate dialog is requested over EventBus only while "evaluated_score" is false or
            // unset.
            if (!KvStore.getInstance().getBooleanOrDefault("evaluated_score", false)) {
                EventBus.getDefault().post(ShowRateDialogEvent())
            }
        }

        override fun onSaveFailed() {
            bitmap.recycle()
            makeToast(activity, R.string.fail_save, Toast.LENGTH_LONG).show()
        }

        override fun onSaveCancelled() {
            makeToast(activity, R.string.fail_save, Toast.LENGTH_LONG).show()
        }

        /**
         * Keeps the save's disposable in the activity's subscription field.
         */
        override fun onSubscribe(disposable: Disposable) {
            activity.subscription = disposable
        }
    }
}
