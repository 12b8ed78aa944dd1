/*
 * Runs the colour-by-number painting screen: it binds the layout, loads the picture named in the
 * launching intent, and reacts to fills reported by the canvas layout. Setup runs in a fixed
 * order: loadImageFromIntent stores the ImageBean in NewPaintViewModel, then initView starts
 * loading on an IO coroutine and watches PaintLoadingViewModel.loadState to refresh or close the
 * screen. Progress, the hint-tip counter, the inactivity timer and ad visibility are read from
 * KvStore and CoinWallet. On leaving, onBackBefore may show a dialog or render a thumbnail into
 * ImageLoaderHolder before exitPaint saves progress, posts ImageRefreshEvent and finishes.
 */
package color.by.number.coloring.pictures.ui.paint

import app.callbacks.ColorListAdapter
import adapter.ItemUpdateRunnable
import ad.mediation.AdManager
import android.animation.AnimatorSet
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import anim.ViewUpdater
import appcontext.AppContextHolder
import base.BaseActivity
import cache.ImageLoaderHolder
import color.by.number.coloring.pictures.ColorPaintApplication
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.view.paint.FillColorLayout
import com.fenlazo.common_ui.roundcornerprogressbar.RoundCornerProgressBar
import com.fenlazo.view.ExcludeFontPaddingTextView
import com.jakewharton.rxbinding4.view.clicks
import app.core.AdSettings2
import app.core.KvStore
import app.core.createPathInterpolator
import app.core.replaceFragment
import databinding.ActivityNewPaintBinding
import app.dialog2.ImageUnlockDialog
import app.dialog2.PaintHintRewardDialog
import app.dialog2.PaintProgressDialog
import event.ColorGroupRemoveCompleteEvent
import event.ImageRefreshEvent
import event.PaintAllEvent
import app.canvas.gesture.AnimatingStopEnableAction
import app.canvas.gesture.ConfigProvider
import app.canvas.gesture.PaintCallback
import gesture.SelectColorCoroutine
import app.canvas.gesture.ZoomImageView
import app.ui2.EventConsumer
import app.callbacks2.MultiActionConsumer
import app.dispatch2.EventRouter
import reward.HintRewardEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.core2.ClientUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.paint.EventTracker
import app.paint.ImageTagUtils
import app.paint.InactivityTimer
import app.paint.vibrate
import app.paint.callbacks.ColorSelectionManager
import painting.FillCompleteCoroutine
import app.paint.callbacks.NewPaintViewModel
import app.paint.callbacks.PaintActivityCallback
import app.paint.callbacks.PaintActivityListener
import app.paint.callbacks.PaintLoadingViewModel
import painting.PaintViewRunnable
import painting.TipsLongClickListener
import app.paint.callbacks.updateRegionCoroutine
import app.toast.makeSafeToast
import java.util.concurrent.TimeUnit
import com.blankj.utilcode.util.LogUtils
import wallet.CoinWallet
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import app.dialog2.AlmostFinishDialog
import app.callbacks.getRecyclerView
import app.paint.callbacks.isAutoSwitchColorEnabled
import app.paint.callbacks.isLongClickSwitchColorEnabled
import color.by.number.coloring.pictures.view.paint.getMEditView
import color.by.number.coloring.pictures.view.paint.getMHintView
import color.by.number.coloring.pictures.view.paint.getMLinePath
import color.by.number.coloring.pictures.view.paint.getMPathScaleView
import color.by.number.coloring.pictures.view.paint.getNextFillRegionNum
import color.by.number.coloring.pictures.view.paint.getPaintBitmap
import color.by.number.coloring.pictures.view.paint.setMColorFillListener

/**
 * The painting screen; it reaches all its screen state through paintStateModel(), and its EventBus
 * handlers run on the main thread.
 */
open class NewPaintActivity : BaseActivity() {
    /**
     * Assigned only by createContentView, so any member that reads it must run after the content
     * view is created.
     */
    lateinit var mBinding: ActivityNewPaintBinding
    lateinit var loadingFragment: PaintLoadingFragment
    /**
     * Created at the start of initView; its colour list is scanned by index in the fill callbacks.
     */
    var colorAdapter: ColorListAdapter? = null
    /**
     * Guard so the fill-complete work in onFillComplete runs at most once per activity instance.
     */
    var isFillCompleted = false
    /**
     * Read by exitPaint as one condition for the exit ad; this class never assigns it, and it is
     * separate from the view model's isRewardEnabled.
     */
    var isRewardEnabled = false
    /**
     * Nullable and never assigned in this class; while it is null, colour taps, auto-switching and
     * thumbnail rendering do nothing.
     */
    var paintProcessor: ColorSelectionManager? = null
    /**
     * Pulse animation on the gift icon, started by updateProgress and cancelled in onDestroy.
     */
    var progressAnimator: AnimatorSet? = null
    /**
     * Must be non-null whenever hasLoadedCache is true, because onRegionChanged dereferences it
     * with !! to hide it.
     */
    var guideView: View? = null
    /**
     * Exposed as a plain field so Java callers can reach it; it stays null until
     * initInactivityTimer builds it for a user with no tips left.
     */
    @JvmField
    var inactivityTimer: InactivityTimer? = null
    /**
     * Set from the "yi_jian_tu_se_kuai" flag in initView and decides whether the long-press
     * listeners are installed.
     */
    var isOneTapColorEnabled = false
    /**
     * Tracks how the picture download or local load ends; its loadState codes 0, 1 and 2 are
     * handled in initView.
     */
    private val paintViewModel: PaintLoadingViewModel by viewModels()
    /**
     * Holds the picture and the per-session painting flags; it outlives configuration changes,
     * unlike the fields above.
     */
    private val paintStateViewModel : NewPaintViewModel by viewModels()

    /**
     * Inflates the layout and checks each required child in turn, storing each ID in missingId
     * before its lookup so the exception names the first view not found. cl_bottom, layout_colors,
     * paint_tool_layout and viewStub are only checked for presence and are not passed to the
     * binding. The cast of the root to FrameLayout assumes the layout's top element is one.
     */
    override fun createContentView(): View {
        val view = layoutInflater.inflate(R.layout.activity_new_paint, null, false)
        var missingId = R.id.ad_view
        val adView = ViewBindings.findChildViewById<FrameLayout>(view, R.id.ad_view)
        if (adView != null) {
            missingId = R.id.cl_bottom
            if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.cl_bottom) != null) {
                missingId = R.id.fill_color_layout
                val fillColorLayout = ViewBindings.findChildViewById<FillColorLayout>(view, R.id.fill_color_layout)
                if (fillColorLayout != null) {
                    missingId = R.id.fragment_container
                    val fragmentContainer = ViewBindings.findChildViewById<FragmentContainerView>(view, R.id.fragment_container)
                    if (fragmentContainer != null) {
                        missingId = R.id.iv_ad_gift
                        val ivAdGift = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_ad_gift)
                        if (ivAdGift != null) {
                            missingId = R.id.iv_back
                            val ivBack = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_back)
                            if (ivBack != null) {
                                missingId = R.id.iv_scale_reduction
                                val ivScaleReduction = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_scale_reduction)
                                if (ivScaleReduction != null) {
                                    missingId = R.id.iv_tips
                                    val ivTips = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_tips)
                                    if (ivTips != null) {
                                        missingId = R.id.layout_colors
                                        if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.layout_colors) != null) {
                                            missingId = R.id.progress_bar_paint
                                            val progressBar =
                                                ViewBindings.findChildViewById<RoundCornerProgressBar>(view, R.id.progress_bar_paint)
                                            if (progressBar != null) {
                                                missingId = R.id.paint_tool_layout
                                                if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.paint_tool_layout) != null) {
                                                    missingId = R.id.recycler_view
                                                    val rvColors =
                                                        ViewBindings.findChildViewById<RecyclerView>(view, R.id.recycler_view)
                                                    if (rvColors != null) {
                                                        missingId = R.id.tv_progress
                                                        val tvProgress =
                                                            ViewBindings.findChildViewById<ExcludeFontPaddingTextView>(view, R.id.tv_progress)
                                                        if (tvProgress != null) {
                                                            missingId = R.id.tv_tips
                                                            val tvTips =
                                                                ViewBindings.findChildViewById<ExcludeFontPaddingTextView>(view, R.id.tv_tips)
                                                            if (tvTips != null) {
                                                                missingId = R.id.viewStub
                                                                if (ViewBindings.findChildViewById<ViewStub>(view, R.id.viewStub) != null) {
                                                                    mBinding = ActivityNewPaintBinding(
                                                                        view as FrameLayout,
                                                                        adView,
                                                                        fillColorLayout,
                                                                        fragmentContainer,
                                                                        ivAdGift,
                                                                        ivBack,
                                                                        ivScaleReduction,
                                                                        ivTips,
                                                                        progressBar,
                                                                        rvColors,
                                                                        tvProgress,
                                                                        tvTips
                                                                    )
                                                                    return mBinding.root
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId still holds that view's ID.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Copies the "imageBean" extra and the "isGuide" flag into the view model, and closes the
     * screen when either cannot be read.
     */
    override fun loadImageFromIntent() {
        if (EventTracker.instance == null) {
            EventTracker.instance = EventTracker()
        }
        EventTracker.instance?.logBeforeImageFinish(4)
        try {
            val saveState = paintStateModel()
            // A missing extra or one of another type makes this cast throw, which the catch below
            // turns into finish().
            val obj = intent.getSerializableExtra("imageBean") as ImageBean
            saveState.imageBean = obj
            // The "isGuide" flag is kept in hasPendingSave; initView reads it to decide whether
            // the first-paint guide applies.
            paintStateModel().hasPendingSave = intent.getBooleanExtra("isGuide", false)
            if (paintStateModel().imageBean == null) {
                finish()
                return
            }
        } catch (e: Throwable) {
            finish()
        }
    }

    override fun onAfterInit() {
    }

    override fun shouldKeepScreenOn(): Boolean {
        return true
    }

    /**
     * Builds the adapter, starts image loading on an IO coroutine, installs the canvas callback
     * and click streams, and sets the ad banner and inactivity timer. The canvas callback and
     * listeners are installed after launch returns, so they may be in place before loading ends.
     */
    override fun initView() {
        colorAdapter = ColorListAdapter()
        lifecycleScope.launch(Dispatchers.IO) {
            if (EventTracker.instance == null) {
                EventTracker.instance = EventTracker()
            }
            EventTracker.instance?.logBeforeImageFinish(5)
            val bean = paintStateModel().imageBean
            if (bean != null) {
                if (EventTracker.instance == null) {
                    EventTracker.instance = EventTracker()
                }
                EventTracker.instance?.logImageEnter(
                    bean.key,
                    bean.module,
                    bean.categoryKey,
                    bean.rowId,
                    bean.parentId,
                    bean.style
                )
            }
            // The guide applies only to an unfinished picture, when "is_paint_guide_showed" is
            // still false and the screen was not opened in guide mode; hasLoadedCache then marks
            // the guide as pending until the first fill.
            if (!paintStateModel().isFillCompletedFlag.value && !KvStore.getInstance().getBooleanOrDefault(
                    "is_paint_guide_showed",
                    false
                ) && !paintStateModel().hasPendingSave
            ) {
                paintStateModel().hasLoadedCache = true
            }
            val viewModel = paintStateModel()
            // The reward flag is stored per picture by appending the image id to the key.
            val key = "tip_get_reward_2" + paintStateModel().imageBean?.id
            viewModel.isRewardEnabled = KvStore.getInstance().getBooleanOrDefault(key, false)
            // Records this picture as the last unfinished one, and restores the stored painting
            // time under "paint_timer" plus the image id, defaulting to 0.
            KvStore.getInstance().putString("last_unfinished_draw", paintStateModel().imageBean?.id)

            paintStateModel().paintTimeSeconds =
                KvStore.getInstance().getInt("paint_timer" + paintStateModel().imageBean?.id, 0)
            // Once the image data is ready, the loading fragment in the container is told to load
            // the picture, with or without animation, and the fragment is put back into the
            // container.
            paintStateModel().loadImageData { haveAnimation: Boolean ->
                loadingFragment = mBinding.fragmentContainer.getFragment()
                val fragment = loadingFragment
                val imageBean = paintStateModel().imageBean!!
                val isGuide = paintStateModel().hasPendingSave
                fragment.loadImage(imageBean, haveAnimation)
                this@NewPaintActivity.replaceFragment(loadingFragment, mBinding.fragmentContainer.id)
            }
            // Collection must run on the main thread because each state touches views.
            // repeatOnLifecycle suspends until the activity is destroyed, so nothing after this
            // block in the coroutine runs earlier.
            withContext(Dispatchers.Main) {
                this@NewPaintActivity.repeatOnLifecycle(Lifecycle.State.CREATED) {
                    paintViewModel.loadState.collect { state ->
                        when (state) {
                            // State 0 is a failed download: it is logged, a failure toast is shown
                            // and the screen closes.
                            0 -> {
                                LogUtils.log(LogUtils.V, "Loading", "下载失败")
                                if (EventTracker.instance == null) {
                                    EventTracker.instance = EventTracker()
                                }
                                EventTracker.instance?.logBeforeImageFinish(8)
                                if (EventTracker.instance == null) {
                                    EventTracker.instance = EventTracker()
                                }
                                EventTracker.instance?.logLoadResult("downloadFailure", paintViewModel.loadDuration())
                                val text = getString(R.string.download_failure)
                                makeSafeToast(this@NewPaintActivity, text, 0).show()
                                finish()
                            }
                            // States 1 (network load) and 2 (local load) differ only in the logged
                            // result; both post the paint view refresh.
                            1 -> {
                                LogUtils.log(LogUtils.V, "Loading", "下载完成,加载视图")
                                if (EventTracker.instance == null) {
                                    EventTracker.instance = EventTracker()
                                }
                                EventTracker.instance?.logBeforeImageFinish(7)
                                if (EventTracker.instance == null) {
                                    EventTracker.instance = EventTracker()
                                }
                                EventTracker.instance?.logLoadResult("loadNetSuccess", paintViewModel.loadDuration())
                                refreshPaintView()
                            }
                            2 -> {
                                LogUtils.log(LogUtils.V, "Loading", "load 本地数据完成,加载视图")
                                if (EventTracker.instance == null) {
                                    EventTracker.instance = EventTracker()
                                }
                                EventTracker.instance?.logBeforeImageFinish(7)
                                if (EventTracker.instance == null) {
                                    EventTracker.instance = EventTracker()
                                }
                                EventTracker.instance?.logLoadResult("loadLocalSuccess", paintViewModel.loadDuration())
                                refreshPaintView()
                            }
                            else -> {
                                if (EventTracker.instance == null) {
                                    EventTracker.instance = EventTracker()
                                }
                                EventTracker.instance?.logLoadResult("default", paintViewModel.loadDuration())
                                LogUtils.log(LogUtils.V, "Loading", "default")
                            }
                        }
                    }
                }
            }
        }
        // Listener for Canvas Object
        mBinding.fillColorLayout.setMColorFillListener(object : PaintCallback {
            // The isFillCompleted guard keeps repeated completion reports from running this twice.
            // Fills are then disabled, a click on the zoom-out button goes through its throttled
            // handler, and the completion work runs on IO.
            override fun onFillComplete() {
                LogUtils.log(LogUtils.V, "LOG_NEW_PAINT", "  onFillComplete")
                if (!isFillCompleted) {
                    isFillCompleted = true
                    mBinding.fillColorLayout.setEnabled(false)
                    mBinding.ivScaleReduction.performClick()
                    if (paintStateModel().isLongClickSwitchColorEnabled) {
                        vibrate(this@NewPaintActivity)
                    }
                    if (EventTracker.instance == null) {
                        EventTracker.instance = EventTracker()
                    }
                    EventTracker.instance?.logBeforeImageFinish(14)
                    lifecycleScope.launch(Dispatchers.IO, block = FillCompleteCoroutine(this@NewPaintActivity, null))
                }
            }

            // Starts the selection on the canvas only for a non-negative colour number, then moves
            // the list highlight. Example: if index 2 (number 3) is selected and colorNum is 5 at
            // index 4, index 2 is cleared and redrawn, then index 4 is selected, redrawn and
            // scrolled to. A negative colorNum clears any selection without choosing a new one.
            override fun onColorChosen(colorNum: Int) {
                val layout = mBinding.fillColorLayout
                if (colorNum >= 0) {
                    layout.launch(block = SelectColorCoroutine(layout, colorNum, null))
                }
                val colorListAdapter = colorAdapter
                if (colorListAdapter != null) {
                    colorListAdapter.colors.forEachIndexed { index, bean ->
                        if (bean.isSelected) {
                            if (bean.number == colorNum) {
                                // The row that is already selected and matches is left untouched,
                                // so it is not redrawn.
                                return@forEachIndexed
                            }
                            bean.isSelected = false
                            colorAdapter?.notifyItemChanged(index)
                        }
                        if (bean.number == colorNum) {
                            bean.isSelected = true
                            colorAdapter?.notifyItemChanged(index)
                            mBinding.rvColors.scrollToPosition(index)
                        }
                    }
                }
                inactivityTimer?.resetTimer()
            }

            // Runs after each region is filled: it records the region, updates progress unless
            // painting is locked, marks the matching list region as coloured and saves the region
            // on the view model's scope.
            override fun onRegionChanged(colorNum: Int, areaNum: Int) {
                LogUtils.log(
                    2,
                    "LOG_NEW_PAINT",
                    "  block: ${colorNum}  ,areaNum:$areaNum"
                )
                paintStateModel().isRegionDirty = true
                // The contains check keeps the colored-number list free of duplicates when a
                // region is reported twice.
                val alreadyColored = paintStateModel().imageBean?.getColoredNumbers()?.contains(areaNum) == true
                if (!alreadyColored) {
                    paintStateModel().imageBean?.getColoredNumbers()?.add(areaNum)
                }

                // isPaintLocked is set by onPaintAllEvent, so during fill-all the progress bar,
                // guide and timer are not updated for each region.
                if (!paintStateModel().isPaintLocked) {
                    // The first fill after the guide was shown hides it and stores
                    // "is_paint_guide_showed", so the guide never appears again.
                    if (paintStateModel().hasLoadedCache) {
                        paintStateModel().hasLoadedCache = false
                        KvStore.getInstance().putBoolean("is_paint_guide_showed", true)
                        guideView!!.visibility = View.GONE
                    }
                    val max = mBinding.fillColorLayout.maxRegion
                    val progress = mBinding.fillColorLayout.progress
                    updateProgress(progress, max)
                    inactivityTimer?.resetTimer()
                }
                val listAdapter = colorAdapter
                if (listAdapter != null) {
                    // Only the first uncoloured region with this number in each colour entry is
                    // marked; finishedCount rises by one, and the row update is posted to the
                    // RecyclerView's queue.
                    listAdapter.colors.forEachIndexed { index, colorInfo ->
                        val region = colorInfo.regions?.firstOrNull { rb -> rb.number == areaNum && !rb.colored }
                        if (region != null) {
                            region.colored = true
                            colorInfo.finishedCount++
                            listAdapter.getRecyclerView().post(ItemUpdateRunnable(listAdapter, index, 0))
                        }
                    }
                }

                // The save runs on viewModelScope, so it is tied to the view model's lifetime
                // rather than the activity's.
                colorAdapter?.colorsByNumber?.get(colorNum)?.let {
                    LogUtils.log(LogUtils.V, "LOG_NEW_PAINT", " 涂色完成")
                    it.regions?.find { bb -> bb.number == areaNum }?.let { b ->
                        val viewModel = paintStateModel()
                        viewModel.viewModelScope.launch(
                            Dispatchers.IO,
                            block = { updateRegionCoroutine(b, viewModel) }
                        )
                    }
                }
            }
        })
        isOneTapColorEnabled =
            KvStore.getInstance().getBooleanOrDefault("yi_jian_tu_se_kuai", false)
        // throttleFirst passes the first click and drops any other click within the next second;
        // the same one-second limit applies to every button stream below.
        mBinding.ivBack.clicks().throttleFirst(1L, TimeUnit.SECONDS).subscribe(MultiActionConsumer(this, 13))

        mBinding.ivScaleReduction.clicks().throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe(EventConsumer(this, 12))

        colorAdapter?.onItemClick = OnItemClickListener { _, _, position ->
            // A tapped colour becomes the selected one.
            colorAdapter?.colors?.getOrNull(position)?.let { paintProcessor?.selectColor(it.number) }
            inactivityTimer?.resetTimer()
        }

        mBinding.ivTips.clicks().throttleFirst(1L, TimeUnit.SECONDS).subscribe(EventRouter(this, 10))
        // The long-press listeners exist only when one-tap colouring is on; otherwise a long press
        // on the tips button or a colour row is not handled here.
        if (isOneTapColorEnabled) {
            mBinding.ivTips.setOnLongClickListener(TipsLongClickListener(this, 0))
            colorAdapter?.onLongClick = OnItemLongClickListener { _, _, position ->
                // One-tap colouring: a long press on a colour fills all its regions left.
                val layout = mBinding.fillColorLayout
                // Each region of the pressed colour is looked up in cellMap by its number as a
                // string, and only cells not yet coloured are filled. Returning true consumes the
                // long press.
                colorAdapter?.colors?.getOrNull(position)?.regions?.forEach { region ->
                    val bean = layout.cellMap[region.number.toString()]
                    if (bean != null && !bean.isColored) layout.fillRegion(bean, region.number, position)
                }
                true
            }
        }

        mBinding.ivAdGift.clicks().throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe(androidx.core.view.inputmethod.a_2(this, 12))

        updateTipText()

        // VIP users never see the banner. Others skip it while the free no-ad period runs: a start
        // time of -1 means it never started, and the period ends once elapsedSince reaches
        // 1800000.
        if (ColorPaintApplication.isVip) {
            mBinding.adView.visibility = View.GONE
        } else {
            val startTime = KvStore.getInstance().getLong("free_experience_no_ad_start_time", -1L)
            val freeTime = AdSettings2.elapsedSince(startTime)
            if (startTime != -1L && freeTime < 1800000L) {
                mBinding.adView.visibility = View.GONE
            } else {
                mBinding.adView.visibility = View.VISIBLE
                AdManager.instance.loadMediationBannerAd(this, mBinding.adView)
            }
        }
        initInactivityTimer()
    }

    /**
     * Ends the screen: it may show the "imageExit" ad, then saves progress, announces the
     * refreshed picture through EventBus and finishes.
     */
    fun exitPaint() {
        // The exit ad needs all four conditions: a non-VIP user, a finished picture, ImageTagUtils
        // enabled and the activity's isRewardEnabled field.
        if (!ColorPaintApplication.isVip
            && paintStateModel().isFillCompletedFlag.value
            && ImageTagUtils.isEnabled()
            && isRewardEnabled
        ) {
            val startTime = KvStore.getInstance().getLong("free_experience_no_ad_start_time", -1L)
            val freeTime = AdSettings2.elapsedSince(startTime)
            // The opposite of the banner check in initView: the ad is shown only when the free
            // no-ad period never started or has run out.
            if (startTime == -1L || freeTime >= 1800000L) {
                AdManager.instance.showAd("imageExit")
            }
        }
        val action = paintStateModel()
        action.saveProgress(mBinding.fillColorLayout.progress)
        paintStateModel().imageBean?.let {
            EventBus.getDefault().post(ImageRefreshEvent(it))
        }
        finish()
    }

    /**
     * Counts the user's tips as "tip_default" (default 4) plus "account_tip_consume". Example: 4
     * plus -6 gives -2, so the stored consume value is reset to 0 and the count is 0. A non-VIP
     * user with no tips gets a timer that opens PaintHintRewardDialog, built only once, and the
     * method returns without resetting it. Otherwise an existing timer is reset.
     */
    fun initInactivityTimer() {
        // This first count is only logged; it can still reset a negative consume value before the
        // count below is made.
        val logStorage = KvStore.getInstance()
        val logConsume = logStorage.getInt("account_tip_consume", 0)
        var logTips = logStorage.getInt("tip_default", 4) + logConsume
        if (logTips < 0) {
            logStorage.putInt("account_tip_consume", 0)
            logTips = 0
        }
        LogUtils.log(
            2,
            "InactivityTimer",
            "initInactivityTimer  vip = ${ColorPaintApplication.isVip}  tips = $logTips inactivityTimer = $inactivityTimer"
        )
        if (!ColorPaintApplication.isVip) {
            val storage = KvStore.getInstance()
            val tipConsume = storage.getInt("account_tip_consume", 0)
            val tipSum = storage.getInt("tip_default", 4) + tipConsume
            var tips = 0
            if (tipSum < 0) {
                storage.putInt("account_tip_consume", 0)
            } else {
                tips = tipSum
            }
            if (tips <= 0) {
                if (inactivityTimer == null) {
                    inactivityTimer = InactivityTimer {
                        PaintHintRewardDialog.show(supportFragmentManager)
                    }
                }
                return
            }
        }
        inactivityTimer?.resetTimer()
    }

    /**
     * Handles a hint request: it is ignored while the canvas is animating, is free for VIP users,
     * and otherwise spends one coin or falls back to a rewarded ad.
     */
    fun onHintRewardUsed() {
        if (mBinding.fillColorLayout.mAnimating) {
            return
        }
        if (ColorPaintApplication.isVip) {
            fillNextRegion()
        } else {
            if (CoinWallet.count() > 0) {
                CoinWallet.addCoins(-1)
                fillNextRegion()
                updateTipText()
                // Re-checks the timer once the last coin is spent, so the hint-reward prompt can
                // be armed.
                if (CoinWallet.count() <= 0) {
                    initInactivityTimer()
                }
            } else {
                //奖励广告
                if (!AdManager.instance.showAd("hint")) {
                    // The unlock dialog is the fallback only when AdManager reports that the
                    // "hint" ad was not shown.
                    ImageUnlockDialog.show(this, "hint", 20, null)
                }
                initInactivityTimer()
            }
        }
    }

    /**
     * Decides how leaving the screen goes, and the order of checks matters: an unlock dialog for
     * random-type pictures, then a progress dialog, then thumbnail rendering. Only if none applies
     * does it call exitPaint directly. Each dialog is shown at most once per view model, through
     * isUnlockDialogShown and isZoomed.
     */
    fun onBackBefore() {
        if (EventTracker.instance == null) {
            EventTracker.instance = EventTracker()
        }
        EventTracker.instance?.logBeforeImageFinish(13)
        val action = paintStateModel()

        // imageBean must be set here, since it is dereferenced with !!; loadImageFromIntent closes
        // the screen when it cannot be set.
        if (action.imageBean!!.checkRandomType()
            && !action.isUnlockDialogShown
            && action.isRegionDirty
        ) {
            paintStateModel().isUnlockDialogShown = true
            val dialog = AlmostFinishDialog(
                this,
                paintStateModel().lastMessage,
                paintStateModel().imageBean!!,
                PaintActivityListener(this)
            )
            dialog.show()
            return
        }
        val p = action.paintProgress
        // The progress dialog needs at least half the picture done, new fills this session, no
        // earlier showing and the quick-paint flag unset.
        if (p >= 0.5f && !action.isZoomed && action.isRegionDirty && !action.quickPaintDialogFlagLazy.value) {
            paintStateModel().isZoomed = true
            val dialog = PaintProgressDialog(this, paintStateModel().lastMessage, PaintActivityCallback(this))
            dialog.show()
            return
        }

        if (action.isRegionDirty) {
            // The catch covers only starting the coroutine; exceptions inside the coroutine body
            // do not reach it. If imageBean or paintProcessor is null, the coroutine ends without
            // calling exitPaint.
            try {
                lifecycleScope.launch(Dispatchers.IO) {
                    val imageBean = paintStateModel().imageBean
                    if (imageBean != null) {
                        val processor = paintProcessor
                        if (processor != null) {
                            val rectangular = imageBean.checkRectangularImage()
                            val finish: () -> Unit = {
                                this@NewPaintActivity.runOnUiThread { this@NewPaintActivity.exitPaint() }
                            }
                            // Rectangular pictures get a 720×1280 thumbnail and others 1024×1024,
                            // both RGB_565; an existing cache bitmap is reused at its own size.
                            val width = if (rectangular) 720 else 1024
                            val height = if (rectangular) 1280 else 1024
                            val bitmap = processor.cacheBitmap
                            if (bitmap == null) {
                                processor.cacheBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
                            } else {
                                // A recycled cache bitmap cannot be drawn on, so the screen exits
                                // without storing a thumbnail.
                                if (bitmap.isRecycled) {
                                    finish()
                                    return@launch
                                }
                            }
                            // -1 as an ARGB int is opaque white, so each thumbnail starts on a
                            // white background.
                            processor.cacheBitmap?.eraseColor(-1)
                            val mPaintBitmap = processor.binding.fillColorLayout.getPaintBitmap()
                            val mLinePath = processor.binding.fillColorLayout.getMLinePath()
                            val bitmap2 = processor.cacheBitmap
                            bitmap2?.let {
                                val canvas = Canvas(it)
                                if (mPaintBitmap != null && !mPaintBitmap.isRecycled) {
                                    val matrix = Matrix()
                                    // Scales the painted bitmap to fit the thumbnail, e.g. a
                                    // 2048×2048 paint bitmap into 1024×1024 gives 0.5 on both
                                    // axes; the line path is transformed by the same matrix so the
                                    // outlines line up.
                                    matrix.setScale(
                                        it.width * 1.0f / mPaintBitmap.width,
                                        it.height * 1.0f / mPaintBitmap.height
                                    )
                                    canvas.drawBitmap(mPaintBitmap, matrix, processor.paint.value)
                                    val path = Path()
                                    mLinePath.transform(matrix, path)
                                    canvas.drawPath(path, processor.paint.value)
                                }
                                val drawable = BitmapDrawable(it)
                                // The thumbnail is cached under the image id before exitPaint runs
                                // on the UI thread.
                                ImageLoaderHolder.instance().put(processor.imageBean.id, drawable)
                                finish()
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                exitPaint()
            }
        } else {
            exitPaint()
        }
    }

    /**
     * Moves the view to the next region still to fill and zooms in on its number label. A negative
     * result from getNextFillRegionNum means nothing is left, so nothing happens.
     */
    fun fillNextRegion() {
        val nextRegionNum = mBinding.fillColorLayout.getNextFillRegionNum()
        if (nextRegionNum >= 0) {
            val layout = mBinding.fillColorLayout
            val regionBean = layout.regionMap[nextRegionNum.toString()]
            if (regionBean != null) {
                // The target is the region's origin plus its text offset, i.e. where its number is
                // drawn.
                val targetX = regionBean.x + regionBean.textX
                val targetY = regionBean.y + regionBean.textY
                val endAction = ConfigProvider
                layout.isHintMoving = true
                // The scale is relative to the current zoom: at currentScale 4 it is 5, so the
                // view ends at 20. currentScale is then set to 20 to match.
                val param = ZoomImageView.TargetCenter(
                    x = targetX,
                    y = targetY,
                    width = layout.getMEditView().sWidth.toInt(),
                    height = layout.getMEditView().sHeight.toInt(),
                    scale = 20.0f / layout.currentScale
                )
                // Only the path view's animation carries the end action that clears the animating
                // state; the hint and edit views follow the same target without one.
                layout.getMPathScaleView().animateTo(
                    param,
                    createPathInterpolator(),
                    AnimatingStopEnableAction(layout, endAction),
                )
                layout.getMHintView().animateTo(param, createPathInterpolator(), null)
                layout.getMEditView().animateTo(param, createPathInterpolator(), null)
                layout.currentScale = 20f
                layout.refreshViews(true)
            }
        }
    }

    /**
     * Updates the bar and percent label and stores the ratio in the view model. Example: 995 of
     * 1000 gives 0.995, shown as 0.99, so the label only reaches full once every region is done.
     * With max 0, a positive progress gives Infinity, which is clamped to 1, while 0/0 gives NaN,
     * which neither check changes.
     */
    fun updateProgress(progress: Int, max: Int) {
        mBinding.progressBar.setMax(max)
        mBinding.progressBar.setProgress(progress)
        paintStateModel().let {
            it.paintProgress = progress.toFloat() / max
            if (it.paintProgress > 0.99f && it.paintProgress < 1f) {
                it.paintProgress = 0.99f
            } else if (it.paintProgress > 1f) {
                it.paintProgress = 1f
            }
            it.lastMessage = it.percentFormat.format(it.paintProgress.toDouble())
            mBinding.tvProgress.setText(paintStateModel().lastMessage)
            // The gift icon pulses only when isSoundEnabled is set, lastRegionNumber equals the
            // current progress and the view model's reward flag is off.
            if (paintStateModel().isSoundEnabled && paintStateModel().lastRegionNumber == progress && !paintStateModel().isRewardEnabled) {
                paintStateModel().isTimerRunning = true
                progressAnimator = ViewUpdater.pulseAnimation(mBinding.ivAdGift, 1.2f, 1500)
            }
        }
    }

    /**
     * Sets the tip label: VIP users see "Free"; others see their tip count, or "AD" at zero, but
     * only when "tip_default" is 3 or less. Example: tip_default 3 and consume -1 show "2".
     */
    fun updateTipText() {
        val vip = ColorPaintApplication.isVip
        var tips = "Free"
        if (!vip) {
            val storage = KvStore.getInstance()
            val accountTipConsume = storage.getInt("account_tip_consume", 0)
            val tipSum = storage.getInt("tip_default", 4) + accountTipConsume
            var tiSum = 0
            // A negative total is reset as in initInactivityTimer and shown as 0.
            if (tipSum < 0) {
                storage.putInt("account_tip_consume", 0)
            } else {
                tiSum = tipSum
            }
            val tipCount = tiSum.toString()
            // the count is only shown when the default tip amount is small
            if (KvStore.getInstance().getInt("tip_default", 4) <= 3) {
                tips = if (tiSum <= 0) "AD" else tipCount
            }
        }
        mBinding.tvTips.setText(tips)
    }

    /**
     * Logs the load step before the base class builds the screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (EventTracker.instance == null) {
            EventTracker.instance = EventTracker()
        }
        EventTracker.instance?.logBeforeImageFinish(3)
        super.onCreate(savedInstanceState)
    }

    /**
     * Clears the edit view's bitmap before recycling the paint bitmap so nothing draws from it
     * afterwards, then cancels the layout's job, the pulse animation and the inactivity timer.
     */
    override fun onDestroy() {
        super.onDestroy()
        val layout = mBinding.fillColorLayout
        layout.getMEditView().setImageBitmap(null)
        layout.getPaintBitmap()?.recycle()
        layout.job.cancel(null)

        progressAnimator?.cancel()
        progressAnimator?.removeAllListeners()
        inactivityTimer?.stopTimer()
    }

    /**
     * Called when every region of one colour is filled. It vibrates if long-click switching is on
     * and painting is not locked, and with auto-switch on it selects the next colour that
     * findUnfinishedColor returns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(colorGroupRemoveCompleteEvent: ColorGroupRemoveCompleteEvent) {
        val num = colorGroupRemoveCompleteEvent.colorNumber
        // remove 1 color done
        if (paintStateModel().isLongClickSwitchColorEnabled && !paintStateModel().isPaintLocked) {
            vibrate(this)
        }
        if (paintStateModel().isAutoSwitchColorEnabled) {
            val unfinished = paintProcessor?.findUnfinishedColor(num)
            if (unfinished != null) {
                paintProcessor?.selectColor(unfinished.number)
            }
        }
    }

    /**
     * Credits the rewarded coins, then spends one at once through onHintRewardUsed. Example: a
     * reward of 1 with 0 coins leaves 0 coins and one region filled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHintReward(hintRewardEvent: HintRewardEvent) {
        CoinWallet.addCoins(hintRewardEvent.count)
        onHintRewardUsed()
    }

    /**
     * Stores a per-day flag under "show_quick_paint_dialog" plus today's date, then locks painting
     * so each fill during fillAll skips the per-region progress work.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaintAllEvent(event: PaintAllEvent) {
        KvStore.getInstance()
            .putBoolean("show_quick_paint_dialog" + AdSettings2.today(), true)
        paintStateModel().isPaintLocked = true
        mBinding.fillColorLayout.fillAll()
    }

    /**
     * Schedules a reminder only for a picture that is started but unfinished, with progress
     * strictly between 0 and 1, and a non-empty image id.
     */
    override fun onStop() {
        super.onStop()
        if (EventTracker.instance == null) {
            EventTracker.instance = EventTracker()
        }
        EventTracker.instance?.logBeforeImageFinish(12)

        paintStateModel().let {
            LogUtils.log(
                2,
                "-----",
                "paintProgress = ${it.paintProgress}"
            )
            if (it.paintProgress > 0f && it.paintProgress < 1.0f) {
                val id = it.imageBean?.id
                if (!id.isNullOrEmpty()) {
                    LogUtils.log(
                        2,
                        "-----",
                        "开始定时通知 imageInfo.id = ${it.imageBean?.id}"
                    )
                    ClientUtils.scheduleNotification(AppContextHolder.getContext(), it.imageBean!!.id)
                }
            }
        }
    }

    /**
     * Posting runs the refresh after the layout's pending layout pass instead of right away.
     */
    private fun refreshPaintView() {
        mBinding.fillColorLayout.post(PaintViewRunnable(this, 0))
    }

    /**
     * paintStateModel(), getPaintStateModel() and viewModel all return the same NewPaintViewModel
     * instance.
     */
    fun paintStateModel() = paintStateViewModel

    fun getPaintStateModel() = paintStateViewModel

    val viewModel: NewPaintViewModel
        get() = paintStateViewModel

    companion object {
        /** The colour selected first: the first one of the list. */
        const val DEFAULT_INDEX = 0

        /**
         * Mirrors DEFAULT_INDEX as a static field for Java callers.
         */
        @JvmField
        val defaultIndex = DEFAULT_INDEX
    }

    /**
     * The base back handling is never called; the screen closes only through the dialogs or
     * exitPaint reached from onBackBefore.
     */
    override fun onBackPressed() {
        onBackBefore()
    }
}
