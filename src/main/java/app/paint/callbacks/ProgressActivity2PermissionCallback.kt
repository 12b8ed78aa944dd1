/*
 * Handles the result of a storage permission request on the second finished-picture page. On
 * denial it shows a dialog whose action opens the app's system settings. On grant, a type-30
 * picture with an existing decrypted GIF goes through GifConvertFunction on an IO thread, and the
 * outcome reaches GifLoadCallback on the main thread through BooleanCallbackObserver. Any other
 * picture is saved by SaveImageTask on the IO dispatcher within the activity's lifecycle scope.
 */
package app.paint.callbacks

import androidx.lifecycle.lifecycleScope
import app.core2.ClientUtils
import app.dialog2.CommonStringDialog
import app.paint.BooleanCallbackObserver
import app.paint.GifConvertFunction
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.ui.paint.ProgressFinishedActivity2
import com.hjq.permissions.OnPermissionCallback
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class ProgressActivity2PermissionCallback(private val activity: ProgressFinishedActivity2) :
    OnPermissionCallback {
    private class OpenSettingsAction2(private val activity: ProgressFinishedActivity2) :
        Function0<kotlin.Unit> {
        override fun invoke() {
            ClientUtils.openAppSettings(activity)
        }
    }


    /**
     * The same dialog is shown whether or not doNotAskAgain is set, and the denied list is not
     * inspected.
     */
    override fun onDenied(denied: List<String>, doNotAskAgain: Boolean) {
        val viewResString = activity.resources.getString(R.string.ui_view)
        val messageResString = activity.resources.getString(R.string.ui_save_denied)
        CommonStringDialog.showWithCallback(
            activity.supportFragmentManager,
            activity.resources.getString(R.string.ui_permission),
            messageResString,
            viewResString,
            OpenSettingsAction2(activity)
        )

    }

    override fun onGranted(granted: List<String>, allGranted: Boolean) {
        //类型为30且解密后的gif文件存在时，按image/gif处理
        val imageBean = activity.imageBean
        if (imageBean != null && imageBean.type == 30) {
            // isFile is false for a missing path and for a directory; either case falls through to
            // the generic save.
            val file = File(imageBean.finishedDecryptGifPath)
            if (file.isFile) {
                val path = imageBean.finishedDecryptGifPath
                val mGifFile = File(path)
                // The empty string only triggers a single emission, and GifConvertFunction does
                // the real work; the return stops the generic save below from running as well.
                Observable.just("")
                    .subscribeOn(Schedulers.io())
                    .map(GifConvertFunction(activity, "image/gif", mGifFile, 0))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        BooleanCallbackObserver(
                            GifLoadCallback(
                                activity,
                                0
                            )
                        )
                    )
                return
            }
        }


        // Launched in lifecycleScope, so the save is cancelled if the activity is destroyed; a
        // null imageBean also ends up here.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            SaveImageTask(activity).invoke()
        }
    }
}
