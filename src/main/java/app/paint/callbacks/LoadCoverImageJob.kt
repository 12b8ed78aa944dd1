/*
 * Prepares the cover of the finished-picture page. run records network availability in
 * activity.isPageReady and encodes the bean through ImageEncoder, passing !isPageReady as the
 * second argument. It decodes those bytes to a Bitmap with Glide's blocking submit().get(), so it
 * must run off the main thread, then counts the stored tasks for the image. It then switches to
 * Dispatchers.Main and hands everything to ApplyCoverImageJob. That job shows the local bitmap or
 * falls back to loading a thumbnail URL, rounds the cover corners, starts Palette extraction and
 * releases the postponed enter transition.
 */
package app.paint.callbacks

import android.graphics.Bitmap
import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import androidx.palette.graphics.Palette
import app.handlers.ResultConsumer
import app.image.ImageEncoder
import app.paint.NetworkUtil
import color.by.number.coloring.pictures.ColorPaintApplication
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.ui.paint.ProgressFinishedActivity2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class LoadCoverImageJob(
    private val activity: ProgressFinishedActivity2,
    private val bean: ImageBean
) {
    suspend fun run() {
        activity.isPageReady= NetworkUtil.isNetworkAvailable(activity)
        val encodedBytes = ImageEncoder.Companion.encode(bean, !activity.isPageReady)
        var coverBitmapResult: Bitmap? = null
        // Null or empty bytes skip decoding, and runCatching swallows any Glide failure; either
        // way coverBitmapResult stays null and ApplyCoverImageJob takes the URL fallback.
        encodedBytes?.takeIf { it.isNotEmpty() }?.let {
            runCatching {
                val coverSubmitTarget = Glide.with(activity)
                    .asBitmap()
                    .load(encodedBytes)
                    .submit()
                val coverBitmap = coverSubmitTarget.get()
                coverBitmapResult = coverBitmap
            }
        }
        // Counted before the thread switch; a count above zero later disables touch on
        // finishAnimView and, when offline, schedules the timed flow.
        val taskCount=activity.stateHolder.countByImageId(activity.imageBean!!.id)
        withContext(Dispatchers.Main) {
            ApplyCoverImageJob(
                coverBitmapResult,
                activity,
                encodedBytes,
                bean,
                taskCount
            ).run()
        }
    }

    private class ApplyCoverImageJob(
        private val coverBitmapResult: Bitmap?,
        private val activity: ProgressFinishedActivity2,
        private val encodedBytes: ByteArray?,
        private val bean: ImageBean,
        private val taskCount: Int,
    ) {
        fun run() {
            // With a decoded local bitmap the transition can start at once; otherwise
            // CoverImageLoadListener starts it when the remote load succeeds or fails.
            if (coverBitmapResult != null) {
                activity.supportStartPostponedEnterTransition()
                val coverBitmap = coverBitmapResult
                val containerView = activity.rootView.groupLayout
                if (coverBitmap != null) {
                    // Palette generation runs asynchronously, and its result goes to the listener
                    // built from the container view and 7.
                    Palette.from(coverBitmap).generate(androidx.activity.result.b_2(containerView, 7))
                }
                // One provider instance is shared by the cover and finishAnimView, so both clip to
                // the same rounded rectangle.
                val roundedOutlineProvider = RoundedOutlineProvider(activity)
                activity.rootView.coverImage.outlineProvider = roundedOutlineProvider
                activity.rootView.coverImage.clipToOutline = true
                activity.rootView.finishAnimView.outlineProvider = roundedOutlineProvider
                activity.rootView.finishAnimView.clipToOutline = true
                // For type 30 while offline, the encoded bytes are loaded again as an animated GIF
                // rather than shown as the single decoded bitmap.
                if (activity.imageBean!!.type == 30 &&!activity.isPageReady) {
                    Glide.with(activity)
                        .asGif()
                        .load(encodedBytes)
                        .into(activity.rootView.coverImage)
                } else {
                    activity.rootView.coverImage.setImageBitmap(coverBitmapResult)
                }
            } else {
                val thumbnailUrl = bean.finishedThumbnail
                // isBlank also treats a whitespace-only finishedThumbnail as missing, so thumbnail
                // is used instead.
                val imageUrl = if (thumbnailUrl.isBlank()) bean.thumbnail else thumbnailUrl
                Glide.with(activity)
                    .asBitmap()
                    .load(imageUrl)
                    .listener(CoverImageLoadListener(activity))
                    .into(activity.rootView.coverImage)
            }
            activity.rootView.finishAnimView.setActivityEvent(activity.lifecycleEvent())
            if (taskCount > 0) {
                activity.rootView.finishAnimView.setCanTouch(false)
                if (!activity.isPageReady) {
                    activity.rootView.finishAnimView.visibility = View.VISIBLE
                    // Offline with pending tasks, finishAnimView is shown and a 2 second timer
                    // bound to the activity lifecycle runs ProgressActivity2TimerNext and then
                    // FinishedRegionConsumer, whose delivery is on the main thread; the Disposable
                    // is kept in activity.subscription and errors go to
                    // ResultConsumer.errorMessageHandler.
                    activity.subscription = Observable.timer(2L, TimeUnit.SECONDS)
                        .compose(activity.lifecycleEvent())
                        .doOnNext(ProgressActivity2TimerNext(activity, 0))
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(FinishedRegionConsumer(activity, 0), ResultConsumer.errorMessageHandler)
                }
            } else {
                activity.rootView.finishAnimView.visibility = View.GONE
            }
            // Applied whichever cover path ran: when the application flag is set, the page is
            // marked painted and the progress overlay is hidden.
            if (ColorPaintApplication.isReady) {
                activity.isPaintDone = true
                activity.rootView.progressOverlay.visibility = View.GONE
            }
        }

        private class CoverImageLoadListener(
            private val activity: ProgressFinishedActivity2
        ) : RequestListener<Bitmap> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Bitmap>,
                isFirstResource: Boolean
            ): Boolean {
                // Returning false lets Glide go on with its normal failure handling for the
                // target, while the transition is still started so a failed load does not leave
                // the page postponed.
                activity.supportStartPostponedEnterTransition()
                return false
            }

            override fun onResourceReady(
                resource: Bitmap,
                model: Any,
                target: Target<Bitmap>,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                val containerView = activity.rootView.groupLayout
                // The same asynchronous Palette extraction as the local-bitmap path, then the
                // transition is started; returning false lets Glide set the bitmap on coverImage
                // itself.
                Palette.from(resource!!).generate(androidx.activity.result.b_2(containerView, 7))
                activity.supportStartPostponedEnterTransition()
                return false
            }
        }

        private class RoundedOutlineProvider(private val activity: ProgressFinishedActivity2) :
            ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline?) {
                // Measured size gives the full view bounds; the corner radius is read from
                // activity.bottomPaddingPx each time the outline is requested.
                outline?.setRoundRect(0, 0, view.measuredWidth, view.measuredHeight, activity.bottomPaddingPx.value)
            }
        }
    }
}
