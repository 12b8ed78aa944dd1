/*
 * Runs one colour-by-number painting session for an ImageBean passed in the launching intent.
 * initView records the image and reads saved flags on a background coroutine. It then builds the
 * paint view either at once, when the image's files are already local, or later when a matching
 * ZipLoadedEvent arrives; loadPaintView does this at most once. The ColoringSurefaceView reports
 * load completion, progress and brush results back through listeners. The activity turns these
 * into palette selection, gift, hint and brush counters, guides and the end state. Back presses go
 * through handleBack, which may show a dialog, save the painting or exit, and onDestroy releases
 * everything the paint view holds.
 */
package color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.ui.paint

import android.animation.AnimatorSet
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewbinding.ViewBindings
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.ColorPaintApplication
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.R
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.bean.ColorInfo
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.bean.ImageBean
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.view.ColoringSurefaceView
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.view.LoadImageConsumer
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.view.LoadImageSource
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.view.RegionConsumer
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.view.RegionErrorConsumer
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.view.SaveBitmapSource
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.view.SaveErrorConsumer
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.view.SaveResultConsumer
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ToastUtils
import com.safedk.android.utils.Logger
import account.HintAccount
import actions.BannerCallback
import actions.ColorRegionsMapper
import actions.PaintActivityActions
import actions.PaintAllConsumer
import actions.PaintViewActions
import actions.RandomDialogCallback
import adapter.BackClickListener
import adapter.LinearLayoutAdapter
import ads.AdManager
import base.BaseActivity
import common.AdTiming
import common.Analytics
import common.ColorIndexUtils
import databinding.ActivityPaintBinding
import db.PaintDbHelper
import db.RecordHelper
import dialog.GiftDialog
import dialog.QuickPaintDialog
import dialog.RandomImageDialog
import dialog.RewardDialog
import entity.ImageRecord
import entity.PathRegion
import event.DiamondUpdateEvent
import event.ImageRefreshEvent
import event.PaintAllEvent
import event.TipUpdateEvent
import event.UseItemEvent
import event.ZipLoadedEvent
import listener.ColorProgressCallback
import listener.PaintBrushListener
import reward.BrushRewardEvent
import reward.HintRewardEvent
import store.AppStore
import time.DateFormatter
import utils.CountUtils
import utils.EventUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.trello.rxlifecycle4.android.ActivityEvent
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * The activity is its own coroutine scope on the main dispatcher, so every launch below is
 * cancelled together in onDestroy. It also receives brush start, end and move callbacks, view
 * clicks and zoom-scale changes.
 */
class PaintActivity : BaseActivity(), CoroutineScope by MainScope(), PaintBrushListener,
    View.OnClickListener, ColoringSurefaceView.OnScaleChangeListener {

    /**
     * Starts empty and is replaced with the paint view's colour list in onLoadEnd. Every colour
     * index used in this class (long-click numbers, indexOfColor, locateColor) is a position in
     * this list.
     */
    private var colorList: List<ColorInfo> = ArrayList()
    /**
     * Read from the "sp_shake" setting, default true; gates every call to vibrator().
     */
    private var isShakeOn = false
    /**
     * Set by onPaintAllEvent and never cleared here; while true, handleBack and useHint return
     * immediately.
     */
    private var isPaintAll = false
    /**
     * Becomes true on the first added progress; back presses use it to decide between save/dialog
     * paths and a plain exit.
     */
    private var hasPainted = false
    /**
     * Set after the first frame; exitPaint shows its exit ad only once the picture has actually
     * been displayed.
     */
    private var isFirstFrameShown = false
    private lateinit var imageInfo: ImageBean
    private val dbHelper = PaintDbHelper()
    private var colorAdapter: LinearLayoutAdapter? = null
    private var lineGuideView: LottieAnimationView? = null
    private var isLineGuideShowed = false
    private val percentFormat = DecimalFormat("#%")
    private var currentImgPath = ""
    private val recordHelper = RecordHelper(1)
    private var module = ""
    /**
     * Both switches are loaded on the background coroutine in initView, before loadPaintView
     * copies isAutoSwitchColor into the adapter.
     */
    private var isAutoSwitchColor = true
    private var isLongClickSwitchColor = true
    /**
     * Epoch seconds at the first completed frame; stays 0 until then, which logExit treats as zero
     * engagement.
     */
    private var startTime = 0

    /**
     * Guards logExit so the exit analytics and timer update happen once per activity.
     */
    private var exitLogged = false

    /**
     * Registers for bus events first so a ZipLoadedEvent posted while the coroutine below is
     * running is not missed. Preference reads, analytics and the database write then run off the
     * main thread.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        isShakeOn = AppStore.getInstance().mmkv().decodeBool("sp_shake", true)


        val pv = rootView.newPaintView
        val rv = rootView.recyclerView
        rv.setHasFixedSize(true)
        // Ties the paint view's Rx streams to this activity's DESTROY event.
        pv.setActivityEvent(bindUntilEvent(ActivityEvent.DESTROY))
        pv.setPaintBrushEndListener(this)
        // Without an "imageBean" extra there is nothing to paint: the activity finishes and
        // initView returns before any of the state below is set.
        imageInfo = intent.getSerializableExtra("imageBean") as ImageBean? ?: run {
            finish()
            return
        }
        module = imageInfo.module
        // The flags set in this block feed loadPaintView, handleBack and the gift logic. Only the
        // final loadPaintView call is switched back to the main thread.
        launch(Dispatchers.Default) {
            isAutoSwitchColor = AppStore.getInstance().mmkv().decodeBool("auto_switch_color", true)
            isLongClickSwitchColor = AppStore.getInstance().mmkv().decodeBool("is_long_click_switch_color", true)
            val enterBundle = Bundle()
            enterBundle.putString("imageKey", imageInfo.key)
            enterBundle.putString("module", imageInfo.module)
            enterBundle.putString("categoryKey", imageInfo.categoryKey)
            enterBundle.putString("rowId", imageInfo.rowId)
            Analytics.getInstance().logEvent("image_enter", enterBundle)
            isOldUser = AppStore.getInstance().mmkv().decodeBool("is_old_user", false)
            // The tap guide is shown only to users without the old-user flag who have not yet seen
            // it.
            if (!isOldUser) {
                if (!AppStore.getInstance().mmkv().decodeBool("is_paint_guide_showed", false)) {
                    showGuide = true
                }
            }
            // Per-image key; once the gift has been claimed or watched for this image, the gift
            // icon is not offered again.
            isGiftRewarded = AppStore.getInstance().getBoolean("tip_get_reward_2${imageInfo.id}", false)
            isLineGuideShowed = AppStore.getInstance().mmkv().decodeBool("is_paint_line_guide_showed", false)
            // The key carries today's date as yyyyMMdd, so the 250-paint quick dialog can appear
            // at most once per calendar day.
            quickPaintDialogShownToday =
                AppStore.getInstance().getBoolean(
                    "is_paint_250_quick_paint_dialog_showed${DateFormatter.today(SimpleDateFormat("yyyyMMdd"))}",
                    false
                )
            // Remembers this image as the last unfinished one as soon as it is opened.
            AppStore.getInstance().mmkv().encode("last_unfinished_draw", imageInfo.id)
            // Accumulated painting seconds for this image; logExit adds the session's engagement
            // to it and writes it back.
            paintTime = AppStore.getInstance().getInt("paint_timer${imageInfo.id}", 0)


            val categoryNames = ArrayList<String>()
            for (category in imageInfo.categories) {
                categoryNames.add(category)
            }
            // Categories are stored comma-joined, e.g. ["animals","cats"] becomes "animals,cats".
            val categoryList = TextUtils.join(",", categoryNames)
            val record = ImageRecord().apply {
                imageId = imageInfo.id
                name = imageInfo.name
                path = imageInfo.zip_path
                type = imageInfo.type
                thumbnail = imageInfo.thumbnail
                square = imageInfo.square
                cellCount = imageInfo.cells
                key = imageInfo.key
                this.categories = categoryList
                infoVersion = "2.0"
            }
            // Saves the image's metadata record before any painting, with the false flag passed
            // through to the helper.
            dbHelper.saveImageInfo(record, false)
            var isLoadPaintView = false
            // The view is loaded here only when the local file exists and the store has a key
            // equal to the image name. Otherwise loading waits for onZipLoaded.
            if (File(imageInfo.localPath).exists()) {
                if (AppStore.getInstance().containsKey(imageInfo.name)) {
                    isLoadPaintView = true
                }
            }
            // loadPaintView touches views and must run on the main thread.
            withContext(Dispatchers.Main) {
                if (isLoadPaintView) {
                    loadPaintView(pv, rv, imageInfo)
                }
            }
        }
    }

    /**
     * Set by the first loadPaintView call so the eager path in initView and onZipLoaded never both
     * build the view.
     */
    private var isLoaded = false
    /**
     * Counters are filled in before the buttons are wired, so the hint and brush labels are
     * correct from the first frame.
     */
    override fun initListener() {
        rootView.ivBack.setOnClickListener(BackClickListener(this))
        updateHintCount()
        updateBrushCount()
        rootView.hintButton.setOnClickListener(this)
        rootView.brushButton.setOnClickListener(this)
        rootView.ivGift.setOnClickListener(this)
        rootView.ivResetScale.setOnClickListener(this)
    }

    /**
     * Inflates the layout and fills the binding by looking up each required child in a fixed
     * order.
     */
    override fun createContentView(): View {
        val view = layoutInflater.inflate(2131558439, null, false)
        // missingId is updated before every lookup, so when a lookup returns null and leaves the
        // run block, it holds the ID of the first absent view.
        var missingId = 2131361870
        run {
            val lineView = ViewBindings.findChildViewById<View>(view, 2131361870) ?: return@run
            missingId = 2131361869
            val adView = ViewBindings.findChildViewById<FrameLayout>(view, 2131361869) ?: return@run
            missingId = R.id.gold_num
            val giftView = ViewBindings.findChildViewById<ImageView>(view, R.id.gold_num) ?: return@run
            missingId = 2131362331
            val backView = ViewBindings.findChildViewById<ImageView>(view, 2131362331) ?: return@run
            missingId = 2131362344
            val brushIcon = ViewBindings.findChildViewById<ImageView>(view, 2131362344) ?: return@run
            missingId = 2131362345
            val hintIcon = ViewBindings.findChildViewById<ImageView>(view, 2131362345) ?: return@run
            missingId = R.id.iv_ignore
            val ignoreView = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_ignore) ?: return@run
            missingId = 2131362387
            val colorLayout = ViewBindings.findChildViewById<LinearLayout>(view, 2131362387) ?: return@run
            val root = view as RelativeLayout
            missingId = 2131362432
            val loadingView = ViewBindings.findChildViewById<LottieAnimationView>(view, 2131362432) ?: return@run
            missingId = 2131362435
            val paintContainer = ViewBindings.findChildViewById<RelativeLayout>(view, 2131362435) ?: return@run
            missingId = 2131362676
            val newPaintView = ViewBindings.findChildViewById<ColoringSurefaceView>(view, 2131362676) ?: return@run
            missingId = 2131362715
            val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, 2131362715) ?: return@run
            missingId = 2131362716
            val brushProgress = ViewBindings.findChildViewById<ProgressBar>(view, 2131362716) ?: return@run
            missingId = 2131362722
            val bottomLayout = ViewBindings.findChildViewById<RelativeLayout>(view, 2131362722) ?: return@run
            missingId = 2131362743
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, 2131362743) ?: return@run
            missingId = 2131362762
            val brushLayout = ViewBindings.findChildViewById<RelativeLayout>(view, 2131362762) ?: return@run
            missingId = 2131362769
            val toolLayout = ViewBindings.findChildViewById<RelativeLayout>(view, 2131362769) ?: return@run
            missingId = 2131362973
            val tvBrushCount = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362973) ?: return@run
            missingId = 2131363009
            val tvHintCount = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363009) ?: return@run
            missingId = R.id.iv_brush
            val brushButton = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.iv_brush) ?: return@run
            missingId = R.id.vsLottieView
            val lottieStub = ViewBindings.findChildViewById<ViewStub>(view, R.id.vsLottieView) ?: return@run
            missingId = R.id.vs_guide
            val guideStub = ViewBindings.findChildViewById<ViewStub>(view, R.id.vs_guide) ?: return@run
            missingId = R.id.iv_hint
            val hintButton = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.iv_hint) ?: return@run
            // The root RelativeLayout is passed twice, once as the binding root and once as a
            // named child slot.
            rootView = ActivityPaintBinding(
                root, lineView, adView, giftView, backView, brushIcon, hintIcon, ignoreView, colorLayout,
                root, loadingView, paintContainer, newPaintView, progressBar, brushProgress, bottomLayout,
                recyclerView, brushLayout, toolLayout, tvBrushCount, tvHintCount, brushButton, lottieStub,
                guideStub, hintButton
            )
            // Returning here skips the exception below; the throw is reached only if some lookup
            // failed.
            return root
        }
        // Turns the recorded ID into its resource name for the error message; the activity cannot
        // run without every view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Builds everything that depends on the paint view: the region and image-load streams, the
     * palette list and its listeners, progress callbacks and the banner.
     */
    fun loadPaintView(
        pv: ColoringSurefaceView,
        rv: RecyclerView,
        bean: ImageBean
    ) {
        // Both initView and onZipLoaded can call this; the flag makes the second call a no-op.
        if (isLoaded) return
        isLoaded = true
        // The Rx setup runs only if the view has not started loading already. The region subject
        // is created and subscribed before the load starts, so regions emitted during loading have
        // a consumer.
        if (!pv.isLoadStarted) {
            // Regions pushed into this subject are consumed on the computation scheduler and are
            // bound to the view's lifecycle transformer.
            pv.regionSubject = PublishSubject.create()
            val regionObservable = pv.regionSubject.compose(pv.lifecycleTransformer)
            pv.regionDisposable = regionObservable.observeOn(Schedulers.computation())
                .subscribe(RegionConsumer(pv), RegionErrorConsumer(pv))
            pv.isLoadStarted = true
            pv.imageBean = bean
            if (bean.isRandomType) {
                pv.isRandomType = true
            }
            // The image is read on ioScheduler and delivered to LoadImageConsumer on the main
            // thread.
            io.reactivex.rxjava3.core.Observable.create(LoadImageSource(pv, bean)).compose(pv.lifecycleTransformer).subscribeOn(ioScheduler)
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe(LoadImageConsumer(pv))
        }
        // The listener setup below runs on every call, even when the view had already started
        // loading.
        pv.setOnTapInterceptListener(PaintActivityActions(this, 0))
        val manager = LinearLayoutManager(applicationContext)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        rv.layoutManager = manager
        (rv.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // The adapter gets the current colorList, which is still empty here; onLoadEnd later fills
        // its colorData.
        this.colorAdapter = LinearLayoutAdapter(R.layout.item_color_half, colorList, true)

        this.colorAdapter?.autoSwitch = isAutoSwitchColor
        rv.adapter = colorAdapter
        // A long press selects the colour whose number the view reports, scrolls the palette to it
        // and optionally vibrates.
        pv.setOnLongClickCallBack(object : ColoringSurefaceView.OnLongClickCallBack {
            override fun onLongClick(colorNumber: Int) {
                // Ignored during an active gesture or while the adapter still has pending colours,
                // so selection does not change mid-animation.
                if (pv.isGestureActive) return
                // Checked before the isLongClickSwitchColor setting, so a non-empty pending list
                // blocks the long-press switch even when that setting is on.
                if (colorAdapter!!.pendingColors.size > 0) return
                if (isLongClickSwitchColor) {
                    colorAdapter?.selectColor(colorList[colorNumber], true)
                    smoothScrollToColor(rv, colorAdapter!!.selectedPosition)
                    if (isShakeOn) {
                        vibrator()
                    }
                }
            }
        })
        val adapter = colorAdapter
        // Runs after a palette colour is picked. It maps the colour's number to its index in
        // colorList, then asks ColorIndexUtils for the next unfinished colour from there.
        adapter?.onColorSelectedListener = object : LinearLayoutAdapter.OnColorSelectedListener {
            override fun onColorSelected(colorInfo: ColorInfo) {
                // -1 means the number is not in colorList, and then the selection is ignored.
                var colorNumberIndex = -1
                for (i in colorList.indices) {
                    if (colorList[i].number == colorInfo.number) {
                        colorNumberIndex = i
                        break
                    }
                }
                if (colorNumberIndex == -1) return
                // A result of -1, or a view already marked finished, means nothing is left to
                // paint, which leads to the end state.
                val filledIdx = ColorIndexUtils.findUnfinished(pv.colorInfoList, colorNumberIndex)
                if (filledIdx != -1 && !pv.isFinished) {
                    if (isAutoSwitchColor) {
                        if (isShakeOn && pv.allowVibrate) {
                            vibrator()
                        }
                        colorAdapter?.selectColor(colorList[filledIdx], true)
                        smoothScrollToColor(rv, colorAdapter!!.selectedPosition)
                    } else {
                        // With auto-switch off, the selection is cleared instead of moving to the
                        // next colour.
                        colorAdapter?.selectedPosition = -1
                    }
                } else {
                    // No unfinished colour remains, so the picture is treated as complete.
                    showEndDialog()
                }
            }
        }
        adapter?.onActionListener = PaintViewActions(pv, this)
        pv.setRegionFillListener(PaintViewActions(this, pv))
        // onLoadEnd rebuilds the palette from the loaded data; onFirstFrameComplete starts the
        // session clock and removes the loading screen.
        pv.setOnLoadEndListener(object : ColoringSurefaceView.OnLoadEndListener {
            override fun onLoadEnd(percent: Int, tap: Boolean) {
                // From here on colorList is the view's own list, so indexes match the view's
                // colour numbering.
                colorList = pv.colorInfoList
                val listAdapter = colorAdapter
                if (listAdapter != null) {
                    val colors = colorList
                    listAdapter.colorData?.clear()
                    // only colors that still have unfilled regions are listed
                    for (info in colors) {
                        if (info.finishedCount < info.totalCount) {
                            listAdapter.colorData.add(info)
                        }
                    }
                    listAdapter.notifyDataSetChanged()
                }
                // Looks for an unfinished colour starting at index 0; -1 means the picture was
                // already complete when it loaded.
                val idx = ColorIndexUtils.findUnfinished(colorList, 0)

                if (idx != -1) {
                    if (isAutoSwitchColor) {
                        colorAdapter?.selectColor(colorList[idx], true)
                        smoothScrollToColor(rv, colorAdapter!!.selectedPosition)
                    }
                    // The percent value reported by the view is kept as the region count.
                    regionCount = percent

                    // Pictures with at least 100 regions offer a gift at 67% of that count, e.g.
                    // 300 gives a threshold of 201. Smaller pictures keep threshold 0 and never
                    // enable it.
                    if (percent >= 100 && !isGiftRewarded) {
                        // toInt truncates, so 150 × 0.67 = 100.5 gives 100.
                        giftThreshold = (percent * 0.67).toInt()
                        rootView.ivGift.visibility = View.VISIBLE
                    }

                    // The guide stub is inflated only for new users who have not seen the paint
                    // guide.
                    if (showGuide) {
                        findViewById<ViewStub>(R.id.vs_guide).inflate()
                        guideView = findViewById(R.id.iv_circle)
                    }
                } else {
                    showEndDialog()
                }
            }

            // Called by the view once its first frame is drawn; the session timer starts here, not
            // at activity start.
            override fun onFirstFrameComplete() {
                // Stored in whole seconds so logExit can subtract two Int timestamps.
                startTime = (System.currentTimeMillis() / 1000).toInt()
                if (showGuide && !bean.isGrayBgType) {
                    pv.showGuideAnimation()
                }
                // The view may call this off the main thread, so the UI change is posted to the
                // main dispatcher.
                launch(Dispatchers.Main) {
                    isFirstFrameShown = true
                    hideLoading()
                }
            }

        })
        // Both callbacks refresh regionCount from the view and pass the painted count on, so
        // progress tracks removals as well as additions.
        pv.setColorProgressCallback(object : ColorProgressCallback {

            override fun onProgressAdded(colorIndex: Int) {
                regionCount = pv.regionCount
                updateProgress(colorIndex, regionCount, true)
            }

            override fun onProgressRemoved(colorIndex: Int) {
                regionCount = pv.regionCount
                updateProgress(colorIndex, regionCount, false)
            }
        })
        pv.setOnScaleChangeListener(this)
        // VIP users get no banner; everyone else gets one in the ad container.
        if (!ColorPaintApplication.isVip) {
            AdManager.getInstance()
                .showBanner(this, rootView.adView, "banner", BannerCallback())
        }
    }

    /**
     * Stops the loading animation, hides it and shows the colour and tool bars that were hidden
     * during loading.
     */
    fun hideLoading() {
        rootView.loadingView.a()
        rootView.loadingView.visibility = View.GONE
        rootView.colorLayout.visibility = View.VISIBLE
        rootView.toolbarLayout.visibility = View.VISIBLE
    }

    /**
     * colorIndex is the number of painted regions and maxProgress the total. The work is posted to
     * the main dispatcher because the view may call back from other threads.
     */
    private fun updateProgress(colorIndex: Int, maxProgress: Int, addProgress: Boolean) {
        launch(Dispatchers.Main) {
            coloredCount = colorIndex
            // The gift icon opens its dialog once giftThreshold regions are coloured.
            if (giftThreshold in 1..colorIndex) giftEnabled = true
            // Fraction of regions painted, e.g. 50 of 200 gives 0.25. A zero total gives 0 instead
            // of dividing by zero.
            progressPercent = if (maxProgress > 0) colorIndex.toFloat() / maxProgress else 0f
            // Only additions count as painting; removals update the percentage but not hasPainted
            // or paintCount.
            if (addProgress) {
                hasPainted = true
                paintCount++
            }
        }
    }

    /**
     * Enters the completed state. isFinished then blocks the gift, the random and quick dialogs,
     * and the exit ad.
     */
    private fun showEndDialog() {
        // The reset-zoom button is hidden, and the view's finish animation reports to
        // PaintActivityActions with code 3.
        isFinished = true
        rootView.ivResetScale.visibility = View.GONE
        rootView.newPaintView.setOnFinishedAnimListener(PaintActivityActions(this, 3))
        // The refresh event is posted from an IO coroutine.
        launch(Dispatchers.IO) {
            EventBus.getDefault().post(ImageRefreshEvent(imageInfo))
        }
    }

    /**
     * Short haptic tick used for colour switches.
     */
    private fun vibrator() {
        try {
            val vibrator = getSystemService("vibrator") as Vibrator
            if (vibrator.hasVibrator()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // 25 ms at the default amplitude. API levels below 26 fall back to the
                    // duration-only call.
                    val effect = VibrationEffect.createOneShot(25L, VibrationEffect.DEFAULT_AMPLITUDE)
                    if (effect != null) {
                        vibrator.vibrate(effect)
                    }
                } else {
                    vibrator.vibrate(25L)
                }
            }
        } catch (e: Exception) {
            // Any failure, such as a missing vibrator service, is printed and swallowed so haptics
            // cannot interrupt painting.
            e.printStackTrace()
        }
    }

    /**
     * Scrolls the palette so the given adapter position comes into view. A negative position, such
     * as a cleared selection, does nothing.
     */
    private fun smoothScrollToColor(view: RecyclerView, position: Int) {
        if (position >= 0) {
            // Adapter positions of the first and last children currently laid out give the visible
            // range.
            val firstPosition = view.getChildLayoutPosition(view.getChildAt(0))
            val lastPosition = view.getChildLayoutPosition(view.getChildAt(view.childCount - 1))
            // Targets outside the visible range use smoothScrollToPosition. Targets inside it are
            // slid to the left edge.
            if (position < firstPosition) {
                view.smoothScrollToPosition(position)
            } else if (position <= lastPosition) {
                // Example: first visible 3, last 8, target 5 gives offset 2, so the list scrolls
                // by child 2's left coordinate and position 5 lands at the left.
                val offset = position - firstPosition
                if (offset >= 0 && offset < view.childCount) {
                    view.smoothScrollBy(view.getChildAt(offset).left, 0)
                }
            } else {
                view.smoothScrollToPosition(position)
            }
        }
    }

    /**
     * Tears down in order. It cancels coroutines, stops bus delivery and marks the view released
     * before stopping rendering, recycling the bitmap and disposing every stream the view holds.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Cancels the MainScope, so pending launches such as updateProgress no longer touch views.
        cancel()
        EventBus.getDefault().unregister(this)
        val paintView = rootView.newPaintView
        // Set before any teardown so the view can tell it has been released.
        paintView.isReleased = true
        try {
            paintView.stopRender()
            val bitmap = paintView.bitmap
            // The bitmap is recycled only if it exists and is not already recycled, then the field
            // is cleared.
            if (bitmap != null && !bitmap.isRecycled) {
                bitmap.recycle()
                paintView.bitmap = null
            }
            val regionDisposable = paintView.regionDisposable
            if (regionDisposable != null && !regionDisposable.isDisposed) {
                regionDisposable.dispose()
                paintView.regionDisposable = null
            }
            val loadDisposable = paintView.loadDisposable
            if (loadDisposable != null && !loadDisposable.isDisposed) {
                loadDisposable.dispose()
                paintView.loadDisposable = null
            }
            val drawDisposable = paintView.drawDisposable
            if (drawDisposable != null && !drawDisposable.isDisposed) {
                drawDisposable.dispose()
                paintView.drawDisposable = null
            }
            val fillDisposable = paintView.fillDisposable
            if (fillDisposable != null && !fillDisposable.isDisposed) {
                fillDisposable.dispose()
                paintView.fillDisposable = null
            }
            val hintDisposable = paintView.hintDisposable
            if (hintDisposable != null && !hintDisposable.isDisposed) {
                hintDisposable.dispose()
                paintView.hintDisposable = null
            }
            val brushDisposable = paintView.brushDisposable
            if (brushDisposable != null && !brushDisposable.isDisposed) {
                brushDisposable.dispose()
                paintView.brushDisposable = null
            }
            val saveDisposable = paintView.saveDisposable
            if (saveDisposable != null && !saveDisposable.isDisposed) {
                saveDisposable.dispose()
            }
            val animDisposable = paintView.animDisposable
            if (animDisposable != null && !animDisposable.isDisposed) {
                animDisposable.dispose()
            }
            paintView.progressDisposable?.dispose()
            paintView.timerDisposable?.dispose()
            // The view's collections are cleared and nulled while holding its monitor. Any
            // exception during the whole release is ignored.
            synchronized(paintView) {
                val lines = paintView.lineInfoList
                if (lines != null) {
                    lines.clear()
                    paintView.lineInfoList = null
                }
                val regions = paintView.regionMap
                if (regions != null) {
                    regions.clear()
                    paintView.regionMap = null
                }
                val colors = paintView.colorInfos
                if (colors != null) {
                    colors.clear()
                    paintView.colorInfos = null
                }
                val regionList = paintView.regionList
                if (regionList != null) {
                    regionList.clear()
                    paintView.regionList = null
                }
                val pendingRegions = paintView.pendingRegions
                if (pendingRegions != null) {
                    pendingRegions.clear()
                    paintView.pendingRegions = null
                }
                val filledRegions = paintView.filledRegions
                if (filledRegions != null) {
                    filledRegions.clear()
                    paintView.filledRegions = null
                }
                paintView.regionData = null
                paintView.drawHelper = null
                paintView.sourceData = null
                paintView.tapHandler = null
            }
        } catch (e: Exception) {
            // failures while releasing the view are ignored
        }
        // Listeners are detached after the try block, so they are removed even when an earlier
        // release step threw.
        paintView.setColorProgressCallback(null)
        paintView.setOnLoadEndListener(null)
        paintView.setRegionFillListener(null)
        paintView.zoomController?.release()
        animatorSet?.cancel()
        animatorSet?.removeAllListeners()
    }

    /**
     * Maps brush movement onto the brush progress bar: y becomes the maximum and x the progress,
     * e.g. 512 of 2048 shows a quarter.
     */
    override fun onMoved(x: Int, y: Int) {
        rootView.brushProgress.max = y
        rootView.brushProgress.progress = x

    }

    override fun onPaintBrushStart() {
        hideLineGuide()
    }

    /**
     * Ends brush mode. On success one brush is deducted, floored at 0, saved and shown. In every
     * case the brush bar is hidden and the normal panels return.
     */
    override fun onPaintBrushEnd(success: Boolean) {
        if (success) {
            val store = AppStore.getInstance()
            // The computed count is clamped at zero before it is saved, so the stored brush
            // balance never goes negative.
            var count = CountUtils.plus(store, "account_brush_consume", 2, -1)
            if (count < 0) {
                count = 0
            }
            store.mmkv().encode("account_brush_consume", count)
            rootView.tvBrushCount.text = count.toString()
        }
        // The container takes the view's background colour again and the toolbar, bottom and
        // colour bars reappear.
        rootView.brushLayout.visibility = View.GONE
        rootView.paintContainer.setBackgroundColor(rootView.newPaintView.bgColor)
        rootView.toolbarLayout.visibility = View.VISIBLE
        rootView.bottomLayout.visibility = View.VISIBLE
        rootView.colorLayout.visibility = View.VISIBLE
    }

    /**
     * The reset button appears only when zoomed past 1.8 or below 1.0. For example 1.5 hides it,
     * while 2.0 or 0.9 show it.
     */
    override fun onScaleChanged(scale: Float) {
        if (!(scale > 1.8) && !(scale < 1.0f)) {
            rootView.ivResetScale.visibility = View.GONE
        } else {
            rootView.ivResetScale.visibility = View.VISIBLE
        }
    }

    /**
     * Hides the brush line guide once and stores the flag, so it never reappears on later
     * sessions.
     */
    fun hideLineGuide() {
        if (!isLineGuideShowed) {
            isLineGuideShowed = true
            AppStore.getInstance().mmkv().encode("is_paint_line_guide_showed", true)
            lineGuideView!!.a()
            lineGuideView!!.visibility = View.GONE
        }
    }

    /**
     * Handles the archive for this image finishing its download or extraction.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onZipLoaded(event: ZipLoadedEvent) {
        val imageBean = event.imageBean
        // Events for other images, or arriving after the view is already built, are ignored.
        if (TextUtils.equals(imageBean.id, imageInfo.id) && !isLoaded) {
            if (event.status == 0) {

                loadPaintView(rootView.newPaintView, rootView.recyclerView, imageInfo)
            } else {
                ToastUtils.d(getString(R.string.text_unzip_fail))
                finish()
            }
        }
    }


    /**
     * Returns the index in colorList of the colour with the same number. Null or no match gives 0,
     * so callers get the first colour rather than an error.
     */
    fun indexOfColor(colorInfo: ColorInfo?): Int {
        var newIndex = 0
        // A null colour returns 0 before the search runs.
        val currentColor = colorInfo ?: return 0
        for (i in colorList.indices) {
            if (colorList[i].number == currentColor.number) {
                newIndex = i
                break
            }
        }
        return newIndex
    }

    private var isFinished = false

    /**
     * Back is routed through handleBack and always consumed, so the system never finishes the
     * activity directly.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Each dialog flag is set on first display; handleBack checks it so the matching dialog is not
     * shown again in this session.
     */
    private var randomDialogShown = false

    private var quickPaintDialogShown = false

    /**
     * Decides what Back does, in priority order. Paint-all in progress blocks it, and brush mode
     * is left first. Then come the random-image dialog, the wallpaper quick dialog at 67% or more,
     * and the daily 250-paint quick dialog. After those, a painted picture is saved and an
     * unpainted one exits directly.
     */
    fun handleBack() {
        // A paint-all animation cannot be interrupted by Back.
        if (isPaintAll) {
            return
        }

        val paintView = rootView.newPaintView
        val controller = paintView.zoomController
        // In brush mode Back only leaves brush mode: scaling is re-enabled, zoom is reset and the
        // view is redrawn.
        if (controller != null && controller.brushMode) {
            controller.scaleEnabled = true
            controller.reset()
            paintView.zoomController.brushMode = false
            paintView.zoomController.brushExited = true
            paintView.redraw(null, false)
            hideLineGuide()
            return
        }

        // Random-type images get their dialog once, and only after something was painted.
        if (imageInfo.isRandomType && !randomDialogShown && hasPainted) {
            randomDialogShown = true
            if (!isFinished && !isDestroyed) {
                val file = imageInfo.finishedImgPath
                RandomImageDialog(
                    this,
                    currentImgPath,
                    file, RandomDialogCallback(this)
                ).show()
            }
            return
        }


        // Wallpaper-tagged images offer quick paint once progress reaches 67%, e.g. 140 of 200
        // regions is 0.70.
        if (imageInfo.isWallpaperTag && progressPercent >= 0.67f && !quickPaintDialogShown && hasPainted) {
            showQuickPaintDialog()
            return
        }

        // After 250 painted regions in this session, e.g. paintCount 260, the dialog is shown and
        // today's key is stored so it will not show again today.
        if (paintCount >= 250 && hasPainted && !quickPaintDialogShown && !quickPaintDialogShownToday) {
            showQuickPaintDialog()

            // The same date-stamped key that initView reads into quickPaintDialogShownToday.
            AppStore.getInstance()
                .putBoolean(
                    "is_paint_250_quick_paint_dialog_showed${DateFormatter.today(SimpleDateFormat("yyyyMMdd"))}",
                    true
                )
            return
        }
        // A painted picture is saved before leaving. The save result goes to PaintActivityActions
        // with code 1.
        if (hasPainted) {
            // A save still in flight means Back was pressed again, so the press is ignored.
            val runningSave = rootView.newPaintView.saveDisposable
            if (runningSave != null && !runningSave.isDisposed) {
                return
            }
            // The loading animation covers the screen while the bitmap is saved on the computation
            // scheduler.
            rootView.loadingView.visibility = View.VISIBLE
            rootView.loadingView.c()
            val savingView = rootView.newPaintView
            val saveCallback = PaintActivityActions(this, 1)
            // Nothing is saved when the view has no source data or a live bitmap, and then the
            // loading view stays visible.
            if (savingView.sourceData != null) {
                val bitmap = savingView.bitmap
                if (bitmap != null && !bitmap.isRecycled) {
                    savingView.saveDisposable = io.reactivex.rxjava3.core.Observable.create(SaveBitmapSource(savingView))
                        .subscribeOn(Schedulers.computation()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(SaveResultConsumer(savingView, saveCallback), SaveErrorConsumer(savingView))
                }
            }
        } else {
            // Nothing painted, so the activity leaves without saving.
            exitPaint()
        }
    }

    /**
     * Leaves the painting. It may show an exit ad, then logs the session, tells listeners to
     * refresh this image and finishes.
     */
    fun exitPaint() {
        // The exit ad is shown only to non-VIP old users on an unfinished picture that was
        // displayed, when AdTiming allows.
        if (!ColorPaintApplication.isVip && isOldUser && !isFinished && AdTiming.isAdAllowed() && isFirstFrameShown) {
            AdManager.getInstance().showAd("imageExit", this)
        }
        // Logged before finish, and logExit itself runs once even if exitPaint is reached again.
        logExit()
        EventBus.getDefault().post(ImageRefreshEvent(imageInfo))
        finish()
    }

    /**
     * Assigned only in createContentView; every other method reads it, so none of them may run
     * before that.
     */
    private lateinit var rootView: ActivityPaintBinding

    /**
     * Enters brush mode when a brush is available, otherwise offers an ad or a reward dialog to
     * earn one.
     */
    fun startBrush() {
        // New accounts start with 2 brushes when the key is absent.
        val brushCount = AppStore.getInstance().mmkv().decodeInt("account_brush_consume", 2)
        if (brushCount > 0) {
            rootView.toolbarLayout.visibility = View.INVISIBLE
            rootView.colorLayout.visibility = View.INVISIBLE
            rootView.brushLayout.visibility = View.VISIBLE
            val paintView = rootView.newPaintView
            // The brush paints white.
            paintView.brushColor = Color.parseColor("#ffffff")
            val controller = paintView.zoomController
            if (controller != null) {
                // Zoom is disabled and reset so brush strokes map to a fixed view, and the
                // controller is flagged as in brush mode, which handleBack checks.
                controller.scaleEnabled = false
                controller.reset()
                paintView.zoomController.brushMode = true
            }
            rootView.paintContainer.setBackgroundColor(rootView.newPaintView.bgColor)
            // The brush bar starts empty with a maximum of 2048; onMoved later sets both values.
            rootView.brushProgress.max = 2048
            rootView.brushProgress.progress = 0
            // The stub is inflated only once, since lineGuideView stays non-null after the first
            // inflation.
            if (!isLineGuideShowed) {
                if (lineGuideView == null) {
                    findViewById<ViewStub>(R.id.vsLottieView).inflate()
                }
                lineGuideView = findViewById(R.id.lottieView)
                lineGuideView?.visibility = View.VISIBLE
                lineGuideView?.c()
            }
        } else {
            // A reward dialog is used only when no ad could be shown.
            if (!AdManager.getInstance().showAd("brush", this)) {
                RewardDialog.show(this, "brush", 20, null)
            }
        }
    }

    /**
     * Moves the view to a region of the selected colour. VIP users do this for free; others spend
     * one hint, or are offered an ad or reward when they have none.
     */
    fun useHint() {
        // Ignored during paint-all, before the palette exists, during auto painting, or with no
        // selected colour.
        if (isPaintAll) return
        val linearLayoutAdapter = colorAdapter ?: return
        if (rootView.newPaintView.isAutoPainting) return
        if (linearLayoutAdapter.selectedPosition == -1) return

        // The VIP path never touches the hint balance.
        if ((ColorPaintApplication.isVip)) {
            val colorIndex = indexOfColor(linearLayoutAdapter.getSelectedColor())
            if (colorIndex < 0) return
            rootView.newPaintView.locateColor(colorIndex, true, -1.0f)
            rootView.ivResetScale.visibility = View.VISIBLE
        } else {
            if (HintAccount.getCount() <= 0) {
                if (!AdManager.getInstance()
                        .showAd("hint", this)
                ) {
                    RewardDialog.show(this, "hint", 20, null)
                }
            } else {
                // The reset button is shown whether or not a region was found.
                val currentColor = indexOfColor(this.colorAdapter!!.getSelectedColor())
                val located = rootView.newPaintView.locateColor(currentColor, true, -1.0f)
                rootView.ivResetScale.visibility = View.VISIBLE
                // A hint is deducted only when locateColor reports that it found a region.
                if (!located) return
                HintAccount.add(-1)
                updateHintCount()
            }
        }
    }

    /**
     * Sets the hint label. VIP users see "Free". Others see their remaining count or "AD" at zero,
     * but only when the stored "tip_default" is 3 or less; otherwise the label stays "Free".
     */
    fun updateHintCount() {
        var tipCount = "Free"
        if (!ColorPaintApplication.isVip) {
            val commonStore = AppStore.getInstance()
            val mmkv = commonStore.mmkv()
            var remainCount = 0
            // A negative result resets the stored consumption to 0 and shows a count of 0.
            val total = CountUtils.plus(commonStore, "tip_default", 4, mmkv.decodeInt("account_tip_consume", 0))
            if (total < 0) {
                commonStore.mmkv().encode("account_tip_consume", 0)
            } else {
                remainCount = total
            }
            val viewCount = remainCount.toString()

            // Read separately with a default of 4, so accounts without the key keep the "Free"
            // label.
            val initCount = AppStore.getInstance().mmkv().decodeInt("tip_default", 4)
            if (initCount <= 3) {
                tipCount = if (remainCount <= 0) {
                    "AD"
                } else {
                    viewCount
                }
            }
        }
        rootView.tvHintCount.text = tipCount
    }

    /**
     * A watched hint ad grants one hint and spends it right away on the selected colour.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHintReward(hintRewardEvent: HintRewardEvent) {
        // The hint is added before useHint runs, so useHint takes its count-above-zero branch and
        // deducts it again once a region is located.
        HintAccount.add(1)
        useHint()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshTipEvent(event: TipUpdateEvent) {
        updateHintCount()
    }

    /**
     * Starts painting every remaining region. Interaction is locked first: vibration and touch are
     * off, zoom returns to scale 1.0 with scaleProgress 35, and isPaintAll blocks Back and hints.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaintAllEvent(event: PaintAllEvent) {
        // Never reset here, so Back and hints stay blocked for the rest of the session.
        isPaintAll = true
        rootView.newPaintView.allowVibrate = false
        val list: MutableList<PathRegion> = ArrayList<PathRegion>()
        val paintView = rootView.newPaintView
        paintView.scale = 1.0f
        paintView.scaleProgress = 35
        paintView.zoomController?.reset()
        rootView.newPaintView.setCanTouch(false)
        // Each colour is mapped to its regions on the computation scheduler and filtered by
        // PaintActivityActions with code 2. The results are gathered into list by
        // PaintAllConsumer, all bound to DESTROY.
        io.reactivex.rxjava3.core.Observable.fromIterable(colorList)
            .subscribeOn(Schedulers.computation())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .flatMap(ColorRegionsMapper.INSTANCE)
            .filter(PaintActivityActions(this, 2))
            .subscribe(PaintAllConsumer(list, this))
    }

    /**
     * Loaded in initView from today's date-stamped key; blocks the 250-paint dialog if it was
     * already shown today.
     */
    private var quickPaintDialogShownToday = false

    /**
     * Dispatches the brush, hint, zoom-reset and gift buttons. The brush and hint cases log
     * analytics before acting.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_brush -> {
                val brushBundle = Bundle()
                brushBundle.putString("imageKey", imageInfo.key)
                brushBundle.putInt("amount", AppStore.getInstance().mmkv().decodeInt("account_brush_consume", 2))
                brushBundle.putInt("percent", (progressPercent * 100).toInt())
                brushBundle.putInt("cells", imageInfo.cells)
                Analytics.getInstance().logEvent("brush_click", brushBundle)
                startBrush()
            }
            // The logged amount is tip_default plus account_tip_consume. For example, 4 and -6
            // give -2, which resets the stored consumption to 0 and logs 0.
            R.id.iv_hint -> {
                val key = imageInfo.key
                val mmkv = AppStore.getInstance().mmkv()
                var amount = 0
                val consumed = mmkv.decodeInt("account_tip_consume", 0)
                // Missing keys default to 4 and 0, so a new account logs 4.
                val total = mmkv.decodeInt("tip_default", 4) + consumed
                if (total < 0) {
                    mmkv.encode("account_tip_consume", 0)
                } else {
                    amount = total
                }
                val hintBundle = Bundle()
                hintBundle.putString("imageKey", key)
                hintBundle.putInt("amount", amount)
                hintBundle.putInt("percent", (progressPercent * 100).toInt())
                hintBundle.putInt("cells", imageInfo.cells)
                Analytics.getInstance().logEvent("hint_click", hintBundle)
                useHint()
            }
            // Returns zoom to scale 1.0 with scaleProgress 35 and hides the reset button, as
            // onPaintAllEvent does.
            R.id.iv_ignore -> {
                val paintView = rootView.newPaintView
                paintView.scale = 1.0f
                paintView.scaleProgress = 35
                paintView.zoomController?.reset()
                rootView.ivResetScale.visibility = View.GONE
            }
            // The gift opens only after updateProgress has enabled it, and never once the picture
            // is finished.
            R.id.gold_num -> {
                if (!giftEnabled || isFinished) {
                    return
                }
                val dialog = GiftDialog(this, object :
                    GiftDialog.OnGiftListener {
                    // Adds diamonds through CountUtils, floors the result at 0, stores it and
                    // posts update events. The icon is then hidden and the per-image flag stored.
                    override fun onClaim() {
                        val store = AppStore.getInstance()
                        val count = CountUtils.plus(store, "account_diamond_consume", 0, 3)
                        val countAdd = if (count >= 0) {
                            count
                        } else {
                            0
                        }

                        // The floored value is written back, so the diamond balance is never
                        // stored negative.
                        store.mmkv()
                            .encode("account_diamond_consume", countAdd)
                        EventBus.getDefault().post(DiamondUpdateEvent())
                        EventUtils.postRefresh(EventBus.getDefault())
                        rootView.ivGift.clearAnimation()
                        rootView.ivGift.visibility = View.GONE
                        // Stored per image id, so initView keeps the gift hidden for this image in
                        // future sessions.
                        AppStore.getInstance().putBoolean("tip_get_reward_2${imageInfo.id}", true)
                    }

                    // Shows the gift ad and marks the gift as used without adding diamonds here.
                    override fun onWatchAd() {

                        AdManager.getInstance().showAd("gift", this@PaintActivity)
                        rootView.ivGift.clearAnimation()
                        rootView.ivGift.visibility = View.GONE
                        AppStore.getInstance().putBoolean("tip_get_reward_2${imageInfo.id}", true)
                    }
                })
                dialog.show()
            }
        }
    }

    /**
     * Logs the session's exit analytics and adds its engagement seconds to the image's stored
     * paint time.
     */
    fun logExit() {
        // Only the first call does anything.
        if (exitLogged) return
        // initView may have finished before imageInfo was set; the check avoids touching an
        // uninitialized lateinit.
        if (::imageInfo.isInitialized) {
            exitLogged = true

            val exitTime = (System.currentTimeMillis() / 1000).toInt()
            // Seconds since the first frame; 0 if the first frame never arrived. Example: start
            // 1000, exit 1090 gives 90.
            val engagement = if (startTime > 0) exitTime - startTime else 0

            val exitBundle = Bundle()
            exitBundle.putString("imageKey", imageInfo.key)
            exitBundle.putInt("engagement", engagement)
            exitBundle.putInt("percent", (progressPercent * 100f).toInt())
            exitBundle.putInt("colored", coloredCount)
            exitBundle.putString("module", module)
            Analytics.getInstance().logEvent("image_exit", exitBundle)

            // Example: a stored 120 plus 90 engagement saves 210 under this image's timer key.
            paintTime += engagement

            val commonStore = AppStore.getInstance()
            commonStore.putInt("paint_timer${imageInfo.id}", paintTime)
        }
    }

    /**
     * Gift threshold in regions; 0 means no gift for this picture.
     */
    private var giftThreshold = 0
    private var guideView: View? = null
    private var showGuide = false
    private var isOldUser = false
    private var isGiftRewarded = false
    private var regionCount = 0
    /**
     * Painted fraction from 0 to 1, reported as a whole percent in analytics, e.g. 0.256 becomes
     * 25.
     */
    private var progressPercent = 0f
    private var paintTime = 0
    private var animatorSet: AnimatorSet? = null
    private var coloredCount = 0
    /**
     * Set once giftThreshold regions are painted; the gift button checks it.
     */
    private var giftEnabled = false

    /**
     * A brush reward adds one brush, floored at 0, updates the label and enters brush mode at
     * once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBrushReward(event: BrushRewardEvent) {
        val store = AppStore.getInstance()
        val count = CountUtils.plus(store, "account_brush_consume", 2, 1)
        store.mmkv().encode("account_brush_consume", if (count < 0) 0 else count)
        updateBrushCount()
        startBrush()
    }

    /**
     * Shows the brush balance, defaulting to 2 for new accounts, or "AD" when none are left to
     * signal that an ad is needed.
     */
    fun updateBrushCount() {
        val count = AppStore.getInstance()
            .mmkv()
            .decodeInt("account_brush_consume", 2)

        if (count > 0) {
            rootView.tvBrushCount.text = count.toString()
        } else {
            rootView.tvBrushCount.text = "AD"
        }
    }

    /**
     * Painted regions added in this session; removals never lower it.
     */
    private var paintCount = 0

    /**
     * Offers quick painting. Leaving re-runs handleBack, and using magic posts a paint-all item
     * event.
     */
    fun showQuickPaintDialog() {
        // Set before the finished or destroyed check, so a skipped dialog still counts as shown
        // and handleBack moves on to the save path.
        quickPaintDialogShown = true
        if (isFinished || isDestroyed) return
        val paintStencil = QuickPaintDialog(this,
            currentImgPath,
            object : QuickPaintDialog.OnActionListener {
                // handleBack runs again with quickPaintDialogShown already true, so the same
                // dialog is not shown again and the flow continues toward saving or exit.
                override fun onLeave() {
                    handleBack()
                }

                override fun onUseMagic() {
                    EventBus.getDefault()
                        .post(UseItemEvent("magic", 0, "paintAll"))
                }
            }
        )
        paintStencil.show()
    }

    /**
     * Entry points that build the launching intent.
     */
    companion object {
        @JvmStatic
        fun start(context: Context, imageBean: ImageBean) {
            val intent = Intent(context, PaintActivity::class.java)
            intent.putExtra("imageBean", imageBean)
            startActivityLogged(context, intent)
        }

        @JvmStatic
        fun startActivityLogged(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }
}
