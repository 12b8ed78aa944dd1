/*
 * Renders the finished jigsaw's content layout to a bitmap and saves it to the activity's pictures
 * directory through an asynchronous saver. JigsawSaveCallback receives the outcome. It stores the
 * subscription on the activity, shows a toast unless silent, and on success may post a rate dialog
 * event. On every outcome it recycles the bitmap and closes the loading dialog.
 */
package app.melvenix

import android.graphics.Bitmap
import android.widget.Toast
import app.core.KvStore
import event.ShowRateDialogEvent
import com.blankj.utilcode.util.ImageUtils
import app.paint.BitmapSaver
import app.paint.SaveCallback
import app.toast.makeToast
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.ui.explore.JigsawFinishedActivity
import io.reactivex.rxjava3.disposables.Disposable
import org.greenrobot.eventbus.EventBus

class JigsawSaveImageJob(
    private val activity: JigsawFinishedActivity,
    private val silent: Boolean,
) {

    fun saveImage() {
        activity.run {
            val binding = this.mBinding
            // view2Bitmap may return null, and the callback guards every use of the bitmap with
            // safe calls.
            val map = ImageUtils.view2Bitmap(binding.contentLayout)
            BitmapSaver.saveBitmapAsync(
                activity,
                activity.picturesDir,
                map,
                JigsawSaveCallback(silent, activity, map),
            )
        }
    }

    class JigsawSaveCallback(
        private val silent: Boolean,
        private val activity: JigsawFinishedActivity,
        private val bitmap: Bitmap?,
    ) : SaveCallback {

        /**
         * onError and onFailure run the same steps: a failure toast unless silent, then bitmap
         * release, then the dialog is closed.
         */
        override fun onError() {
            if (!silent) {
                makeToast(activity, R.string.save_failure, Toast.LENGTH_LONG).show()
            }
            bitmap?.recycle()
            activity.loadingDialog.finishLoading()
        }

        override fun onFailure() {
            if (!silent) {
                makeToast(activity, R.string.save_failure, Toast.LENGTH_LONG).show()
            }
            bitmap?.recycle()
            activity.loadingDialog.finishLoading()
        }

        override fun onSubscribe(d: Disposable) {
            // Storing the Disposable on the activity gives the activity a handle to the pending
            // save.
            activity.apply { disposable = d }
        }

        override fun onSuccess() {
            if (!silent) {
                makeToast(activity, R.string.save_success, Toast.LENGTH_LONG).show()
            }
            // The rate prompt is posted only while evaluated_score is false or unset, so every
            // successful save posts it again until that flag is set.
            if (!KvStore.getInstance().getBooleanOrDefault("evaluated_score", false)) {
                EventBus.getDefault().post(ShowRateDialogEvent())
            }
            // The bitmap is recycled only after the saver has reported an outcome, never before
            // the save starts.
            bitmap?.recycle()
            activity.loadingDialog.finishLoading()
        }
    }
}
