/*
 * Prepares the finished-image screen. First it reads the image bytes, tries to decode them with
 * Glide and counts the stored states, all before switching dispatchers. On the main thread it then
 * shows either the decoded bitmap or a thumbnail loaded from a URL. It tints groupLayout from a
 * Palette, rounds the corners of the image and animation views, and decides whether the finish
 * animation appears. The decoded bitmap reaches the main-thread step through a shared
 * Ref.ObjectRef.
 */
package app.paint.callbacks

import android.graphics.Bitmap
import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import androidx.palette.graphics.Palette
import app.paint.ImageFileReader
import app.paint.NetworkUtil
import app.dispatch2.ActionConsumer
import color.by.number.coloring.pictures.ColorPaintApplication
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.ui.paint.ProgressFinishedActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ThumbnailLoadCoroutine(
    private val activity: ProgressFinishedActivity,
    private val bean: ImageBean
) {
    suspend fun invokeSuspend() {
        // The network check result is stored on the activity, and later branches read it again.
        activity.rewardGranted = NetworkUtil.isNetworkAvailable(activity)
        // readBytes receives the negated flag, so true is passed only when no network is
        // available.
        val bytes = ImageFileReader.readBytes(bean, !activity.rewardGranted)
        // The bitmap stays null when the bytes are null or empty or the decode fails. That sends
        // the main-thread step to the URL fallback.
        val result = Ref.ObjectRef<Bitmap>()
        if (!bytes.isNullOrEmpty()) {
            runCatching {
                // submit().get() blocks until decoding finishes. runCatching swallows any failure
                // here.
                result.element = Glide.with(activity).asBitmap().load(bytes).submit().get()
            }
        }
        // The count is read before the switch to Main and passed into the binding step.
        val count = activity.stateHolder.countByImageId(activity.imageBean!!.id)
        withContext(Dispatchers.Main) {
            ThumbnailBindCoroutine(result, activity, bytes, bean, count).invokeSuspend()
        }
    }

    private class ThumbnailBindCoroutine(
        private val result: Ref.ObjectRef<Bitmap>,
        private val activity: ProgressFinishedActivity,
        private val bytes: ByteArray?,
        private val bean: ImageBean,
        private val count: Int
    ) {
        suspend fun invokeSuspend() {
            // The decoded bitmap is shown directly. Otherwise Glide loads finishedThumbnail, or
            // the plain thumbnail when finishedThumbnail is null or blank.
            if (result.element != null) {
                // The image is already available, so the postponed enter transition starts at
                // once.
                activity.supportStartPostponedEnterTransition()
                val bitmap = result.element
                val groupLayout = activity.binding.groupLayout
                if (bitmap != null) {
                    val builder = Palette.from(bitmap)
                    val action = androidx.activity.result.b_2(groupLayout, 7)
                    builder.generate(action)
                }
                // One provider instance serves both views. Each view gets the outline from its own
                // measured size.
                val roundOutline = RoundOutlineProvider(activity)
                activity.binding.imageView.outlineProvider = roundOutline
                activity.binding.imageView.clipToOutline = true
                activity.binding.finishAnimView.outlineProvider = roundOutline
                activity.binding.finishAnimView.clipToOutline = true
                val imageBean = activity.imageBean!!
                // For type 30 with rewardGranted false, the raw bytes are reloaded as a GIF
                // instead of the static bitmap.
                if (imageBean.type == 30 && !activity.rewardGranted) {
                    Glide.with(activity).asGif().load(bytes).into(activity.binding.imageView)
                } else {
                    activity.binding.imageView.setImageBitmap(result.element)
                }
            } else {
                val finishedThumbnail = bean.finishedThumbnail
                val thumbnailUrl = if (finishedThumbnail.isNullOrBlank()) bean.thumbnail else finishedThumbnail
                // The listener starts the postponed transition on both success and failure, so the
                // transition is never left waiting.
                Glide.with(activity).asBitmap().load(thumbnailUrl).listener(GlideBitmapListener(activity)).into(
                    activity.binding.imageView
                )
            }
            activity.binding.finishAnimView.setActivityEvent(activity.bindToLifecycle())
            // With one or more stored states, the animation view stops taking touches. When
            // rewardGranted is also false, the view is shown and a two-second timer runs
            // FinishActionConsumer and then ProgressViewConsumer on the main thread. With zero
            // stored states, the view is hidden.
            if (count > 0) {
                activity.binding.finishAnimView.setCanTouch(false)
                if (!activity.rewardGranted) {
                    activity.binding.finishAnimView.visibility = View.VISIBLE
                    // The subscription is kept in loadingSubscription and bound to the activity
                    // lifecycle.
                    activity.loadingSubscription = Observable
                        .timer(2L, TimeUnit.SECONDS)
                        .compose(activity.bindToLifecycle())
                        .doOnNext(FinishActionConsumer(activity, 0))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ProgressViewConsumer(activity, 0), ActionConsumer.KIND_3)
                }
            } else {
                activity.binding.finishAnimView.visibility = View.GONE
            }
            // The global hidePuzzle flag sets puzzleHidden and hides hideView. When the flag is
            // off, both are left as they are.
            if (ColorPaintApplication.hidePuzzle) {
                activity.puzzleHidden = true
                activity.binding.hideView.visibility = View.GONE
            }
        }

        private class GlideBitmapListener(
            private val activity: ProgressFinishedActivity
        ) : RequestListener<Bitmap> {
            override fun onResourceReady(
                resource: Bitmap,
                model: Any,
                target: Target<Bitmap>,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                val builder = Palette.from(resource)
                val action = androidx.activity.result.b_2(activity.binding.groupLayout, 7)
                builder.generate(action)
                activity.supportStartPostponedEnterTransition()
                // Returning false lets Glide still put the bitmap into the target view.
                return false
            }

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Bitmap>,
                isFirstResource: Boolean
            ): Boolean {
                activity.supportStartPostponedEnterTransition()
                // Returning false leaves failure handling to Glide's default behavior.
                return false
            }
        }

        private class RoundOutlineProvider(
            private val activity: ProgressFinishedActivity
        ) : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline?) {
                // The corner radius is buttonHeight truncated to an Int, so 44.7 gives 44f. A null
                // outline is skipped.
                outline?.setRoundRect(0, 0, view.measuredWidth, view.measuredHeight, activity.buttonHeight.value.toInt().toFloat())
            }
        }
    }
}
