/*
 * Shows a loading card for one picture, then starts either local setup or a network download of
 * it. loadImage is the entry point and must run after onCreateView has bound mBinding, because it
 * reads views and dimension values that need an attached context. Local images go to
 * PaintProgressSetupJob. Remote images are checked for connectivity and then passed to the
 * activity-scoped view model's downloadImg. PaintLoadingObserveJob is launched afterwards on the
 * fragment's lifecycleScope, except when the no-network path returns early.
 */
package color.by.number.coloring.pictures.ui.paint

import app.abtest.AbTestChecker
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.core.StartupApplication
import app.mine.handleError
import app.paint.EventTracker
import app.paint.callbacks.PaintLoadingObserveJob
import app.paint.callbacks.PaintLoadingViewModel
import app.paint.callbacks.PaintProgressSetupJob
import app.toast.makeSafeToast
import app.ui.common.ColorResolver
import appcontext.AppContextHolder
import base.BaseFragment
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.ImageBean
import com.bumptech.glide.Glide
import databinding.PaintLoadingBinding
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.jakewharton.rxbinding4.view.clicks
import com.blankj.utilcode.util.LogUtils

class PaintLoadingFragment : BaseFragment() {
    /**
     * Assigned in onCreateView; any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mBinding: PaintLoadingBinding
    /**
     * Scoped to the host activity, so the same instance and its elapsedTime and status are shared
     * with that activity's other users.
     */
    val viewModel: PaintLoadingViewModel by activityViewModels()

    companion object {
        const val DEFAULT_MODE = 0
    }

    /**
     * Every dimension below dereferences context with !!, so the first read must happen while the
     * fragment is attached; NONE mode does no locking and relies on reads coming from one thread.
     */
    private val squareSize by lazy(LazyThreadSafetyMode.NONE) {
        context!!.resources.getDimensionPixelSize(R.dimen.paint_loading_square_size)
    }
    private val topPadding by lazy(LazyThreadSafetyMode.NONE) {
        context!!.resources.getDimensionPixelSize(R.dimen.paint_loading_top_padding)
    }
    private val bottomPadding by lazy(LazyThreadSafetyMode.NONE) {
        context!!.resources.getDimensionPixelSize(R.dimen.paint_loading_bottom_padding)
    }
    private val sidePadding by lazy(LazyThreadSafetyMode.NONE) {
        context!!.resources.getDimensionPixelSize(R.dimen.paint_loading_side_padding)
    }
    private val baseWidth by lazy(LazyThreadSafetyMode.NONE) {
        context!!.resources.getDimensionPixelSize(R.dimen.paint_loading_base_width)
    }
    /**
     * Integer math truncates, e.g. baseWidth 270 gives 480, while 100 gives 177.
     */
    private val aspectHeight by lazy(LazyThreadSafetyMode.NONE) { baseWidth * 16 / 9 }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.paint_loading, container, false).apply {
            mBinding = PaintLoadingBinding.bind(this)
        }
    }

    /**
     * throttleFirst passes the first click and drops any others within one second, so one tap
     * cannot trigger several back presses.
     */
    override fun onViewCreated(v: View) {
        mBinding.run {
            ivBack.clicks().throttleFirst(1L, TimeUnit.SECONDS).subscribe {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
            // Intercepts clicks so they don't pass through
            root.setOnClickListener {
            }
        }
    }


    fun loadImage(bean: ImageBean, isLocal: Boolean) {
        val bgView = mBinding.bgView
        // The cast requires bgView's layout params to be ConstraintLayout.LayoutParams.
        val params: ViewGroup.MarginLayoutParams? = bgView.layoutParams as ConstraintLayout.LayoutParams
        // Example: with sidePadding 20, baseWidth 270, topPadding 30 and bottomPadding 40, a
        // rectangular image gets a 310 by 550 card (30+480+40), while a square one uses squareSize
        // for both inner sides.
        if (bean.checkRectangularImage()) {
            params?.width = sidePadding * 2 + baseWidth
            params?.height = topPadding + aspectHeight + bottomPadding
        } else {
            params?.width = sidePadding * 2 + squareSize
            params?.height = topPadding + squareSize + bottomPadding
        }
        // Reassigning layoutParams requests a new layout, so the changed size takes effect.
        bgView.layoutParams = params
        mBinding.ivPicture.run {
            // Type 20 loads a bundled drawable instead of the bean's thumbnail.
            val imgUrl = if (bean.type == 20) R.drawable.img_loading_special else bean.thumbnail
            Glide.with(this@PaintLoadingFragment)
               .load(imgUrl)
               .placeholder(R.drawable.base_img)
               .error(ColorDrawable(ColorResolver.getColor(
                  AppContextHolder.getContext(),
                  color.by.number.coloring.pictures.R.color.color_9C9C9C
               )))
               .into(this)
        }
        try {
            // When the fragment is not attached, tracking and loading are skipped and only the
            // observer job below is started.
            if (isAdded) {
                AbTestChecker.check(StartupApplication.mmkvRoot)
                // The tracker is created on demand before each use, so every branch can log even
                // if no instance exists yet.
                if (EventTracker.instance == null) {
                    EventTracker.instance = EventTracker()
                }
                EventTracker.instance?.logBeforeImageFinish(6)

                if (isLocal) {
                    if (EventTracker.instance == null) {
                        EventTracker.instance = EventTracker()
                    }
                    EventTracker.instance?.logEnterImageProcess("loadLocal", viewModel.elapsedTime)
                    LogUtils.log(LogUtils.V, "Loading", "加载本地文件")

                    // The setup job runs on the main thread and is cancelled when the fragment's
                    // lifecycle is destroyed.
                    lifecycleScope.launch(Dispatchers.Main) {
                        PaintProgressSetupJob(this@PaintLoadingFragment).run()
                    }
                }
                else {
                    //判断当前是否有网络
                    val networkInfo =
                       (AppContextHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
                    // activeNetworkInfo is null when there is no active network, and both
                    // isAvailable and isConnected must be true for the load to go on.
                    if (networkInfo == null || !networkInfo.isAvailable || !networkInfo.isConnected) {
                        (context ?: AppContextHolder.getContext()).makeSafeToast(
                            AppContextHolder.getContext().resources.getString(R.string.str_no_network),
                            Toast.LENGTH_SHORT
                        ).show()
                        if (EventTracker.instance == null) {
                            EventTracker.instance = EventTracker()
                        }
                        EventTracker.instance?.logEnterImageProcess("no_net_connected", viewModel.elapsedTime)
                        viewModel.setStatus(0)
                        // This returns from loadImage itself, so the observer job at the end is
                        // not launched after status 0 is set.
                        return
                    }
                    LogUtils.log(LogUtils.V, "Loading", "开始下载文件")
                    if (EventTracker.instance == null) {
                        EventTracker.instance = EventTracker()
                    }
                    EventTracker.instance?.logEnterImageProcess("startDownload", viewModel.elapsedTime)
                    viewModel.downloadImg(bean)
                }
            }
        } catch (e: Throwable) {
            // Any throwable from tracking or loading is passed to handleError, and execution then
            // continues to the observer launch.
            e.handleError()
        }
        // Reached after the local branch, after a started download, when the fragment is not
        // added, and after a caught error.
        lifecycleScope.launch {
            with(this@PaintLoadingFragment) {
                PaintLoadingObserveJob(this@PaintLoadingFragment).run()
            }
        }
    }

    override fun initData() {
    }
}
