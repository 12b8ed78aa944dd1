/*
 * Shows, saves and shares a finished picture for ProgressFinishedActivity. show draws the encoded
 * image of the given picture into iv_image, or a thumbnail link when no image bytes exist. save
 * and share both work from bean: they decode it, draw the app's logo on it, then write it to the
 * public Pictures folder or hand a file uri to the activity. The Disposable of a running save is
 * kept so release can dispose of it when the page goes away.
 */
package dialog

import android.os.Environment
import android.widget.ImageView
import android.widget.Toast
import app.core.KvStore
import app.image.ImageEncoder
import app.paint.BitmapSaver
import app.paint.BitmapUtils
import app.paint.FileUriProvider
import app.paint.SaveCallback
import app.toast.makeToast
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.ui.paint.ProgressFinishedActivity
import com.bumptech.glide.Glide
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import event.ShowRateDialogEvent
import io.reactivex.rxjava3.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * The finished picture on ProgressFinishedActivity: shows it in the page's image, saves it to the gallery (with the
 * app's logo) and shares it.
 */
class FinishedImageLoader(private val bean: ImageBean, private val activity: ProgressFinishedActivity) {

    /**
     * Set by the save callback's onSubscribe, so it stays null until a save has started.
     */
    private var saving: Disposable? = null

    /** Shows the finished picture, or its thumbnail when the picture's package has none. */
    fun show(image: ImageBean) {
        // Glide.with throws for a destroyed activity, so nothing is loaded once the page is
        // closing.
        if (activity.isFinishing || activity.isDestroyed) return
        val view = activity.findViewById<ImageView>(R.id.iv_image) ?: return
        val bytes = ImageEncoder.encode(image, false)
        // An empty array counts as missing, like null.
        if (bytes != null && bytes.isNotEmpty()) {
            Glide.with(activity).load(bytes).into(view)
        } else {
            // The finished thumbnail link is preferred; a blank one falls back to the plain
            // thumbnail.
            Glide.with(activity).load(image.finishedThumbnail.ifBlank { image.thumbnail }).into(view)
        }
        // This runs right after the load is started, not when it completes, so the postponed enter
        // transition is released on both branches, even if the load fails.
        activity.supportStartPostponedEnterTransition()
    }

    /** Saves the picture to Pictures/<app name> once the storage permission is given. */
    fun save() {
        XXPermissions.with(activity)
            .permission("android.permission.READ_MEDIA_IMAGES", "android.permission.WRITE_EXTERNAL_STORAGE")
            .request(object : OnPermissionCallback {
                override fun onGranted(granted: List<String>, allGranted: Boolean) {
                    writeToGallery()
                }

                override fun onDenied(denied: List<String>, doNotAskAgain: Boolean) {
                    makeToast(activity, R.string.ui_save_denied, Toast.LENGTH_LONG).show()
                }
            })
    }

    private fun writeToGallery() {
        // A null bitmap stops here with the failure toast, before any permission-granted save
        // begins.
        val bitmap = BitmapUtils.decode(ImageEncoder.encode(bean, false))
        if (bitmap == null) {
            makeToast(activity, R.string.fail_save, Toast.LENGTH_LONG).show()
            return
        }
        // The logo's two size arguments follow the bitmap's width: a 1024-pixel-wide picture gives
        // 128 and 136.
        BitmapUtils.drawWatermark(activity, bitmap, bitmap.width / 8, bitmap.width / 8 + 8)
        val folder = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES + File.separator + activity.getString(R.string.app_name)
        )
        BitmapSaver.saveBitmapAsync(activity, folder.absolutePath, bitmap, object : SaveCallback {
            override fun onSubscribe(d: Disposable) {
                saving = d
            }

            // The bitmap is recycled only once the save reports back, because the save reads it
            // asynchronously.
            override fun onSuccess() {
                bitmap.recycle()
                makeToast(activity, R.string.success_save, Toast.LENGTH_LONG).show()
                // The rate prompt is posted only while evaluated_score is unset or false.
                if (!KvStore.getInstance().getBooleanOrDefault("evaluated_score", false)) {
                    EventBus.getDefault().post(ShowRateDialogEvent())
                }
            }

            override fun onFailure() {
                bitmap.recycle()
                makeToast(activity, R.string.fail_save, Toast.LENGTH_LONG).show()
            }

            override fun onError() {
                makeToast(activity, R.string.fail_save, Toast.LENGTH_LONG).show()
            }
        })
    }

    /** Hands the picture (with the app's logo) to another app. */
    fun share() {
        val bitmap = BitmapUtils.decode(ImageEncoder.encode(bean, false))
        // A failed decode and a null uri from the provider both end in the same not-found toast.
        val uri = if (bitmap == null) null else FileUriProvider.saveBitmapToUri(activity, bitmap, true)
        if (uri == null) {
            makeToast(activity, R.string.share_file_not_found, Toast.LENGTH_SHORT).show()
        } else {
            activity.shareImage(uri)
        }
    }

    /**
     * Does nothing when no save has subscribed yet.
     */
    fun release() {
        saving?.dispose()
    }
}
