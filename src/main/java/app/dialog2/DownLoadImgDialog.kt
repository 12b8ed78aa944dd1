/*
 * Shows an image's thumbnail with a progress bar and percentage while the activity-scoped
 * PaintLoadingViewModel downloads that image, and closes once the view model reports the download
 * finished. The image travels in the fragment arguments. onCreateView binds the layout and onStart
 * stretches the window over the screen. onViewCreated sizes the card, loads the thumbnail and
 * checks the network, then either starts the download or logs and reports the offline case.
 * Progress and completion come from two flows of the shared view model, collected only while the
 * dialog is started.
 */
package app.dialog2

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBindings
import base.BaseDialogFragment
import appcontext.AppContextHolder
import app.core.getScreenHeight
import app.core.getScreenWidth
import app.databinding.DownloadImgBinding
import com.blankj.utilcode.util.LogUtils
import app.paint.EventTracker
import app.paint.callbacks.PaintLoadingViewModel
import app.toast.makeSafeToast
import app.ui.common.ColorResolver
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.ImageBean
import com.fenlazo.common_ui.roundcornerprogressbar.RoundCornerProgressBar
import com.fenlazo.view.ExcludeFontPaddingTextView
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.launch
import java.text.NumberFormat
import kotlin.LazyThreadSafetyMode

class DownloadImgDialog() : BaseDialogFragment() {
    /** The image is kept in the arguments, so a dialog that the system recreates shows it again. */
    constructor(image: ImageBean) : this() {
        arguments = Bundle().apply { putSerializable("image", image) }
    }
    /**
     * Read from the arguments on every access, so it still works after the system recreates the
     * dialog; requireArguments throws if the no-argument constructor was used and no arguments
     * were set.
     */
    private val image: ImageBean
        get() = requireArguments().getSerializable("image") as ImageBean
    private lateinit var mBinding: DownloadImgBinding
    /**
     * Scoped to the hosting activity, so the download state outlives this dialog and is the same
     * instance other fragments of that activity see.
     */
    val viewModel: PaintLoadingViewModel by activityViewModels()

    /**
     * These dimensions are resolved on first read, which must happen while the fragment is
     * attached because context is required; NONE skips locking, as they are read only from
     * onViewCreated on the main thread.
     */
    private val baseSpacing by lazy(LazyThreadSafetyMode.NONE) {
        context!!.resources.getDimensionPixelSize(R.dimen.dp_120)
    }
    private val topSpacing by lazy(LazyThreadSafetyMode.NONE) {
        context!!.resources.getDimensionPixelSize(R.dimen.dp_12)
    }
    private val bottomSpacing by lazy(LazyThreadSafetyMode.NONE) {
        context!!.resources.getDimensionPixelSize(R.dimen.dp_75)
    }
    private val sideSpacing by lazy(LazyThreadSafetyMode.NONE) {
        context!!.resources.getDimensionPixelSize(R.dimen.dp_53)
    }
    private val imageWidth by lazy(LazyThreadSafetyMode.NONE) {
        context!!.resources.getDimensionPixelSize(R.dimen.dp_211)
    }
    /**
     * Portrait 16:9 height in whole pixels: with imageWidth 211 the height is 211 * 16 / 9 = 3376
     * / 9 = 375, and the fraction is dropped.
     */
    private val imageHeight by lazy(LazyThreadSafetyMode.NONE) { imageWidth * 16 / 9 }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.download_img, null, false)
        // The id of the first required view that is missing is reported
        var missingId = R.id.bg_top
        val containerView = ViewBindings.findChildViewById<View>(view, missingId)
        if (containerView != null) {
            missingId = R.id.bg_frame
            val frameView = ViewBindings.findChildViewById<View>(view, missingId)
            if (frameView != null) {
                missingId = R.id.image_view_dl
                val imageView = ViewBindings.findChildViewById<ShapeableImageView>(view, missingId)
                if (imageView != null) {
                    missingId = R.id.ll_activity_pay_weekly
                    val progressBar = ViewBindings.findChildViewById<RoundCornerProgressBar>(view, missingId)
                    if (progressBar != null) {
                        missingId = R.id.tv_progress
                        val progressText = ViewBindings.findChildViewById<ExcludeFontPaddingTextView>(view, missingId)
                        if (progressText != null) {
                            val root = view as ConstraintLayout
                            mBinding = DownloadImgBinding(root, containerView, frameView, imageView, progressBar, progressText)
                            return root
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the id held in missingId
        // into its full resource name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onStart() {
        super.onStart()
        // Applied in onStart, when the dialog window exists: a transparent background so only the
        // layout's own shapes show, no key input focus, and dimming of what lies behind.
        dialog?.window?.let { window ->
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.addFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            )
            val layoutParams = window.attributes
            layoutParams.dimAmount = 0.8f
            // Width and height take the full screen size reported for the application context; the
            // changes apply only once the attributes are assigned back to the window.
            layoutParams.width = getScreenWidth(AppContextHolder.getContext())
            layoutParams.height = getScreenHeight(AppContextHolder.getContext())
            window.attributes = layoutParams
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The let only returns the container's ConstraintLayout params; they are edited in place
        // and take effect when reassigned after the branch.
        val params = mBinding!!.root.let {
            mBinding.container.layoutParams as ConstraintLayout.LayoutParams
        }
        // Rectangular images get the 16:9 portrait size, others a square of baseSpacing, plus two
        // side margins and the top and bottom spacings. At 1 px per dp that gives 53 * 2 + 211 =
        // 317 by 75 + 12 + 375 = 462, or 226 by 207.
        if (image.checkRectangularImage()) {
            params.width = sideSpacing * 2 + imageWidth
            params.height = bottomSpacing + topSpacing + imageHeight
        } else {
            params.width = sideSpacing * 2 + baseSpacing
            params.height = bottomSpacing + topSpacing + baseSpacing
        }
        mBinding.container.layoutParams = params

        // Type 20 shows a bundled mipmap instead of the thumbnail. The same solid colour drawable
        // is passed to both placeholder and error.
        Glide.with(this)
            .load(if (image.type == 20) R.mipmap.splash_outtime else image.thumbnail)
            .placeholder(ColorDrawable(ColorResolver.getColor(AppContextHolder.getContext(), R.color.color_191a1b)))
            .error(ColorDrawable(ColorResolver.getColor(AppContextHolder.getContext(), R.color.color_191a1b)))
            .into(mBinding.imageView)

        // Any exception thrown while checking the network or starting the download is caught and
        // dropped, and nothing runs here once the fragment is no longer added.
        runCatching {
            if (isAdded) {
                val connectivityManager =
                    AppContextHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetworkInfo = connectivityManager.activeNetworkInfo
                val isConnected =
                    activeNetworkInfo != null && activeNetworkInfo.isAvailable && activeNetworkInfo.isConnected
                // Offline: a short toast, a no_net_connected event with the elapsed time, and
                // status 0 on the view model. Because runCatching is inline, the return leaves
                // onViewCreated itself, so the progress and finish collectors below are not
                // started.
                if (!isConnected) {
                    val string = AppContextHolder.getContext().resources.getString(R.string.network_error)
                    makeSafeToast(context ?: AppContextHolder.getContext(), string, Toast.LENGTH_SHORT).show()
                    if (EventTracker.instance == null) {
                        EventTracker.instance = EventTracker()
                    }
                    EventTracker.instance?.logDownloadAfterSync("no_net_connected", viewModel.elapsedTime)
                    viewModel.setStatus(0)
                    return
                }

                LogUtils.log(LogUtils.V, "Loading", "开始下载文件")
                if (EventTracker.instance == null) {
                    EventTracker.instance = EventTracker()
                }
                EventTracker.instance?.logDownloadAfterSync("startDownload", viewModel.elapsedTime)
                viewModel.downloadImg(image)
            }
        }

        lifecycleScope.launch {
            // repeatOnLifecycle cancels the collection when the dialog drops below STARTED and
            // starts a fresh one when it is started again.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.progressReadOnly.collect { progress ->
                    LogUtils.log(LogUtils.V, "Login", "更新进度 $progress")
                    // A fraction such as 0.456 gives the bar 45, since toInt truncates 45.6, while
                    // the percent formatter, with no fraction digits by default, rounds the text
                    // to 46%.
                    mBinding.progressBar.setProgress((100 * progress).toInt())
                    val nf = NumberFormat.getPercentInstance().apply {
                        minimumFractionDigits = 0
                    }
                    val percent = nf.format(progress)
                    mBinding.progressText.text = percent
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Only a true value dismisses; allowing state loss lets the dismissal go through
                // even after the host has saved its state.
                viewModel.downloadFinishedReadOnly.collect { finished ->
                    if (finished) dismissAllowingStateLoss()
                }
            }
        }
    }

    companion object {
        /**
         * Observable.just emits the fragment manager once and map ignores it, building a fresh
         * dialog with the image in its arguments; the returned subscription is not kept.
         */
        fun show2(
            fragmentManager: FragmentManager,
            image: ImageBean
        ) {
            // The dialog is built on Schedulers.newThread() and handed to MultiDialogShowConsumer with type
            // 1 on the main thread.
            Observable.just(fragmentManager)
                .map { DownloadImgDialog(image) }
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MultiDialogShowConsumer(fragmentManager, 1))
        }
    }

}
