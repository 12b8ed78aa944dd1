/*
 * Shows the finished picture after a coloring is completed and offers share, save, gallery and
 * home actions. The image loads from its decrypted finished file, or from the thumbnail, while the
 * shared-element enter transition waits for it. When opened from the paint page, a background
 * coroutine updates persisted per-user and per-day counters and logs events, then fills the daily
 * reward progress UI on the main thread. Back presses and RewardEvent run one exit chain: reward
 * dialog, then jigsaw result page, then achievement dialog and an optional interstitial before
 * finishing. onDestroy cancels the coroutine scope, unregisters from EventBus and releases the
 * finish view's bitmaps, lists, subscriptions and animators.
 */
package color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.ui.paint

import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Point
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.palette.graphics.Palette
import androidx.viewbinding.ViewBindings
import b0.FinishedClickListener
import b0.FinishedTimerConsumer
import b0.FinishedUpMoveListener
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.ColorPaintApplication
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.bean.AchievementData
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.bean.ImageBean
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.ui.ach.AchievementDialogActivity
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.ui.explore.JigsawFinishedActivity
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.view.ColoringFinishView
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.view.UpFlingConstraintLayout
import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.view.UpFlingLinearLayout
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.facebook.appevents.AppEventsLogger
import a1.CalendarUtil
import app.core.KvStore
import c0.ActivityStateUtil
import c0.AdChecker
import c0.EventLogger
import crypto.ImageCrypto
import d0.AnimUtil
import base.BaseActivity
import ad.mediation.AdManager
import h0.DailyRewardDialog
import h0.ShareHelper
import m.ActivityProgressFinishedBinding
import m.ProgressFinishedContentBinding
import n.FinishRecord
import n.Item
import p.AchievementHolder
import p.ItemTyped
import event.AchievementEvent
import event.ImageFinishedEvent
import event.ImageRefreshEvent
import q.RewardEvent
import event.ShowRateDialogEvent
import t1.DateTimeUtil
import t1.ScreenUtil
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.trello.rxlifecycle4.android.ActivityEvent
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * 标题：图片绘制完成页
 *
 *
 * 一：功能
 * 1.加载绘画图片
 */
class ProgressFinishedActivity : BaseActivity(), CoroutineScope by MainScope() {
    /**
     * Assigned only by createContentView. Because it is lateinit, reading it before that call
     * throws UninitializedPropertyAccessException.
     */
    lateinit var rootView: ActivityProgressFinishedBinding
    /**
     * Read from the "imageBean" intent extra. It stays null when the extra is missing or of
     * another type, and initView then returns early.
     */
    var imageBean: ImageBean? = null
    /**
     * True enables the up-fling listener, the completion bookkeeping and the
     * reward/jigsaw/achievement back chain. False makes finishPage use finishAfterTransition.
     */
    var isFromPaintPage = false
    /**
     * Filled by the AchievementEvent handler. openAchievementDialog does nothing while this is
     * null.
     */
    var currentPageBean: AchievementData.AchievementPageBean? = null
    var nextPageBean: AchievementData.AchievementPageBean? = null
    /**
     * Today's completed-picture count, including this one. It is written on a background coroutine
     * and read on the main thread by tryShowRewardDialog and the reward UI.
     */
    var dailyPaintSum = 0
    /**
     * Set only when dailyPaintSum is at most 4, so the progress UI is filled for the first four
     * pictures of a day.
     */
    var showHint = false
    var module = ""
    var shareHelper: ShareHelper? = null
    /**
     * onActivityResult handles this code and rewardRequestCode the same way.
     */
    val shareRequestCode = 100
    val rewardRequestCode = 101
    val pageTracker = ItemTyped(1)
    val recordManager = AchievementHolder()
    /**
     * The two isRewarded flags start from today's stored values. tryShowRewardDialog sets them to
     * true in memory, so each reward dialog opens at most once per screen.
     */
    var showRewardOne = false
    var showRewardTwo = false
    var isRewarded2 = false
    var isRewarded4 = false
    /**
     * Becomes true once the stored paint_count reaches 2. handleBackExit only considers an
     * interstitial when this is true.
     */
    var isOldUser = false
    var items: MutableList<Item> = ArrayList()
    val eventLogger = ItemTyped(0)
    /**
     * Set together with hiding the share button, for VIP users and on ImageRefreshEvent.
     */
    var hasFinished = false
    /**
     * Result of ActivityStateUtil.check. When true, the 2-second timer in initView is not started.
     */
    var stateChecked = false
    /**
     * All three subscriptions are disposed in onDestroy. delayDisposable holds the 2-second timer
     * and timerDisposable holds the 200 ms post-load timer.
     */
    var delayDisposable: io.reactivex.rxjava3.disposables.Disposable? = null
    var actionDisposable: io.reactivex.rxjava3.disposables.Disposable? = null
    var timerDisposable: io.reactivex.rxjava3.disposables.Disposable? = null
    var startAnimation: Animation? = null
    var endAnimation: Animation? = null
    var scaleAnimator: AnimatorSet? = null
    private var rewardTwoAnimator: AnimatorSet? = null
    /**
     * Lazy, so resources are read on first use, after the activity is attached. Without a
     * WindowManager the base height is -1, and the dimension is still subtracted from it.
     */
    val screenHeight: Int by lazy {
        val windowManager = Utils.getApp().getSystemService("window") as WindowManager?
        val height = if (windowManager == null) {
            -1
        } else {
            val point = Point()
            windowManager.defaultDisplay.getSize(point)
            point.y
        }
        height - resources.getDimensionPixelSize(2131166417)
    }
    /**
     * Screen width minus a dimension resource. Non-rectangular images use it as the side of a
     * square, and rectangular images use it as the width bound.
     */
    val contentWidth: Int by lazy {
        ScreenUtil.getScreenWidth() - resources.getDimensionPixelSize(2131165939)
    }
    val marginPx: Int by lazy {
        resources.getDimensionPixelSize(2131166071)
    }
    private val shareDialog by lazy { q6.d_2(this) }

    /**
     * Each required child is looked up by id. The run block yields the first id not found, and
     * that becomes a NullPointerException carrying its resource name. When every view is found,
     * the function returns from inside run, so the throw is reached only for a missing view. The
     * root itself is cast and passed both as root and as groupLayout.
     */
    override fun createContentView(): View {
        val view = layoutInflater.inflate(2131558442, null, false)
        val missingId: Int = run {
            val okText = ViewBindings.findChildViewById<TextView>(view, 2131361990) ?: return@run 2131361990
            val rewardView = ViewBindings.findChildViewById<View>(view, 2131362076) ?: return@run 2131362076
            val rewardLayout = bindRewardLayout(rewardView)
            val coloringFinishView =
                ViewBindings.findChildViewById<ColoringFinishView>(view, 2131362192) ?: return@run 2131362192
            val groupLayout = view as UpFlingConstraintLayout
            val okImage = ViewBindings.findChildViewById<ImageView>(view, 2131362331) ?: return@run 2131362331
            val finishImage =
                ViewBindings.findChildViewById<ImageFilterView>(view, 2131362340) ?: return@run 2131362340
            val coverImage = ViewBindings.findChildViewById<ImageView>(view, 2131362350) ?: return@run 2131362350
            val shareButton = ViewBindings.findChildViewById<ImageView>(view, 2131362361) ?: return@run 2131362361
            val saveToGallery = ViewBindings.findChildViewById<ImageView>(view, 2131362362) ?: return@run 2131362362
            val contentLayout =
                ViewBindings.findChildViewById<RelativeLayout>(view, 2131362410) ?: return@run 2131362410
            val shareCompleted =
                ViewBindings.findChildViewById<LinearLayout>(view, 2131362418) ?: return@run 2131362418
            val gallery = ViewBindings.findChildViewById<LinearLayout>(view, 2131362421) ?: return@run 2131362421
            val homeIcon = ViewBindings.findChildViewById<LinearLayout>(view, 2131362422) ?: return@run 2131362422
            val loadImage = ViewBindings.findChildViewById<RelativeLayout>(view, 2131362765) ?: return@run 2131362765
            rootView = ActivityProgressFinishedBinding(
                groupLayout, okText, rewardLayout, coloringFinishView, groupLayout,
                okImage, finishImage, coverImage, shareButton, saveToGallery,
                contentLayout, shareCompleted, gallery, homeIcon,
                loadImage
            )
            return rootView.root
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Uses the same lookup-or-throw pattern for the nested reward layout. The reward view itself
     * is cast to UpFlingLinearLayout and passed as both root and rewardContainer.
     */
    private fun bindRewardLayout(rewardView: View): ProgressFinishedContentBinding {
        val missingId: Int = run {
            val rewardIconOne =
                ViewBindings.findChildViewById<ImageView>(rewardView, 2131362347) ?: return@run 2131362347
            val rewardIconTwo =
                ViewBindings.findChildViewById<ImageView>(rewardView, 2131362348) ?: return@run 2131362348
            val shareParent = ViewBindings.findChildViewById<ImageView>(rewardView, 2131362356) ?: return@run 2131362356
            val shareErParent =
                ViewBindings.findChildViewById<ImageView>(rewardView, 2131362357) ?: return@run 2131362357
            val rewardContainer = rewardView as UpFlingLinearLayout
            val progressBar =
                ViewBindings.findChildViewById<ProgressBar>(rewardView, 2131362716) ?: return@run 2131362716
            val shareYi = ViewBindings.findChildViewById<RelativeLayout>(rewardView, 2131362763) ?: return@run 2131362763
            val shareEr = ViewBindings.findChildViewById<RelativeLayout>(rewardView, 2131362764) ?: return@run 2131362764
            val hintText = ViewBindings.findChildViewById<TextView>(rewardView, 2131362977) ?: return@run 2131362977
            val progressNum = ViewBindings.findChildViewById<TextView>(rewardView, 2131362993) ?: return@run 2131362993
            return ProgressFinishedContentBinding(
                rewardContainer, rewardIconOne, rewardIconTwo, shareParent, shareErParent, rewardContainer,
                progressBar, shareYi, shareEr, hintText, progressNum
            )
        }
        throw NullPointerException("Missing required view with ID: " + rewardView.resources.getResourceName(missingId))
    }

    /**
     * Wires every click handler, reads the intent, and starts the background bookkeeping and the
     * image loading. Click ids 0 to 8 select which action FinishedClickListener runs for each
     * view.
     */
    @SuppressLint("ObjectAnimatorBinding")
    override fun initView() {
        EventBus.getDefault().register(this)

        rootView.apply {
            okImage.setOnClickListener(FinishedClickListener(this@ProgressFinishedActivity, 0))
            okText.setOnClickListener(FinishedClickListener(this@ProgressFinishedActivity, 1))
            saveToGallery.setOnClickListener(FinishedClickListener(this@ProgressFinishedActivity, 2))
            shareButton.setOnClickListener(FinishedClickListener(this@ProgressFinishedActivity, 3))
            gallery.setOnClickListener(FinishedClickListener(this@ProgressFinishedActivity, 4))
            homeIcon.setOnClickListener(FinishedClickListener(this@ProgressFinishedActivity, 5))
            shareCompleted.setOnClickListener(FinishedClickListener(this@ProgressFinishedActivity, 6))

            // Read here, before the bean is parsed, so the up-fling listener is attached only when
            // the screen is opened from the paint page.
            isFromPaintPage = intent.getBooleanExtra("isFromPaintPage", false)
            if (isFromPaintPage) {
                groupLayout.setOnUpMoveEventListener(FinishedUpMoveListener(this@ProgressFinishedActivity))
            }

            rewardLayout.shareYi.setOnClickListener(FinishedClickListener(this@ProgressFinishedActivity, 7))
            rewardLayout.shareEr.setOnClickListener(FinishedClickListener(this@ProgressFinishedActivity, 8))
        }

        // The shared-element enter transition is held back until the finished image is ready. It
        // is resumed once the image request, or its thumbnail fallback, loads or fails.
        postponeEnterTransition()

        // A missing extra or a failed cast lands in the catch, finishPage is called and imageBean
        // stays null. The next line then returns, so none of the setup below runs.
        try {
            imageBean = intent.getSerializableExtra("imageBean") as ImageBean
        } catch (e: Throwable) {
            finishPage()
        }

        val beanLoaded = imageBean ?: return
        module = beanLoaded.module.toString()
        isFromPaintPage = intent.getBooleanExtra("isFromPaintPage", false)
        if (isFromPaintPage) {
            rootView.apply {
                shareCompleted.visibility = View.VISIBLE
                okImage.visibility = View.VISIBLE
                saveToGallery.visibility = View.GONE
                okText.visibility = View.VISIBLE
            }

            // Runs in this activity's MainScope on Dispatchers.Default, so the cancel() in
            // onDestroy stops it.
            launch(Dispatchers.Default) {
                val record = FinishRecord()
                record.imagePath = imageBean!!.id
                // Stored in seconds, not milliseconds.
                record.finishTime = System.currentTimeMillis() / 1000
                recordManager.insert(record)

                MMKV.defaultMMKV().removeValueForKey("last_unfinished_draw")
                isOldUser = MMKV.defaultMMKV().decodeBool("is_old_user", false)
                // Counts completions across days. For example, the first completion stores 1 and
                // the second stores 2, which marks the user as old.
                val paintCount = MMKV.defaultMMKV().decodeInt("paint_count", 0) + 1
                MMKV.defaultMMKV().encode("paint_count", paintCount)

                if (paintCount >= 2 && !isOldUser) {
                    isOldUser = true
                    MMKV.defaultMMKV().encode("is_old_user", true)
                }

                // Each per-day key ends with today's date in yyyyMMdd form. A new calendar day
                // reads a fresh key, so the flags and counts start again from their defaults.
                isRewarded2 = KvStore.getInstance().getBoolean(
                    "is_daily_challenge_rewarded_2" + DateTimeUtil.getNowString(SimpleDateFormat("yyyyMMdd")), false
                )
                isRewarded4 = KvStore.getInstance().getBoolean(
                    "is_daily_challenge_rewarded_4" + DateTimeUtil.getNowString(SimpleDateFormat("yyyyMMdd")), false
                )

                dailyPaintSum = KvStore.getInstance()
                    .getInt("daily_paint_sum" + DateTimeUtil.getNowString(SimpleDateFormat("yyyyMMdd")), 0)
                dailyPaintSum += 1
                LogUtils.log(LogUtils.V, "dailyPaintSum  " + dailyPaintSum)
                // From the fifth picture of a day onward, showHint stays false and the progress UI
                // below is not touched.
                if (dailyPaintSum <= 4) {
                    showHint = true
                }
                KvStore.getInstance().putInt(
                    "daily_paint_sum" + DateTimeUtil.getNowString(SimpleDateFormat("yyyyMMdd")), dailyPaintSum
                )

                val paintTime = KvStore.getInstance().getInt("paint_timer" + imageBean!!.id, 0)
                EventLogger.getInstance().logEvent("image_finish", Bundle().apply {
                    putString("imageKey", imageBean!!.key)
                    putInt("engagement", paintTime)
                    putString("module", module)
                })

                withContext(Dispatchers.Main) {
                    EventBus.getDefault().post(ImageFinishedEvent(imageBean!!))
                    if (showHint) {
                        // A sum of 1 asks for 2 pictures, and a sum of 2 or 3 asks for 4. A sum of
                        // 4 leaves the hint text as the layout provides it.
                        if (dailyPaintSum < 2) {
                            rootView.rewardLayout.hintText.text = "Color 2 pictures everyday"
                        } else if (dailyPaintSum >= 2 && dailyPaintSum < 4) {
                            rootView.rewardLayout.hintText.text = "Color 4 pictures everyday"
                        }

                        // With a maximum of 4, a dailyPaintSum of 3 shows three-quarters progress
                        // and the text "3/4".
                        rootView.rewardLayout.progressBar.max = 4
                        rootView.rewardLayout.progressBar.progress = dailyPaintSum
                        rootView.rewardLayout.progressNum.text = "$dailyPaintSum/4"

                        // Uses a threshold, not equality. For example, at a sum of 4 with neither
                        // reward claimed, both reward containers are shown and pulse.
                        if (dailyPaintSum >= 2 && !isRewarded2) {
                            showRewardOne = true
                            rootView.rewardLayout.shareParent.visibility = View.VISIBLE

                            scaleAnimator =
                                AnimUtil.startScale(rootView.rewardLayout.shareYi, 1.1f, 1000)
                        }
                        if (dailyPaintSum >= 4 && !isRewarded4) {
                            rootView.rewardLayout.shareErParent.visibility = View.VISIBLE
                            rewardTwoAnimator =
                                AnimUtil.startScale(rootView.rewardLayout.shareEr, 1.1f, 1000)
                            showRewardTwo = true
                        }

                        // Hops back to Dispatchers.Default so the tracker's record call stays off
                        // the main thread.
                        this@ProgressFinishedActivity.launch(Dispatchers.Default) {
                            pageTracker.record(dailyPaintSum)
                        }
                    }
                }

                eventLogger.record(2)

                // Each category flag on the bean adds one code, and -1 is added when no flag is
                // set. For example, a mandala image that is also a plant records 6, then 7.
                val categorySet = mutableListOf<Int>()
                if (imageBean!!.isMandalaCategory) categorySet.add(6)
                if (imageBean!!.isAnimCategory) categorySet.add(5)
                if (imageBean!!.isPlantCategory) categorySet.add(7)
                if (imageBean!!.isHolidayCategory) categorySet.add(8)
                if (imageBean!!.isLandscapeCategory) categorySet.add(9)
                if (imageBean!!.isFigureCategory) categorySet.add(10)
                if (categorySet.size == 0) {
                    categorySet.add(-1)
                }
                for (category in categorySet) {
                    eventLogger.record(category)
                }

                // Snapshot of today's count, used to choose which one-time event to send.
                val dailySum = dailyPaintSum

                val sharedPref = MMKV.defaultMMKV()
                val installTime = sharedPref.decodeLong("user_installed_time", 0L)
                val now = System.currentTimeMillis()

                val installDate = Date(installTime)
                val currentDate = Date(now)

                val installCal = Calendar.getInstance().apply { time = installDate }
                val currentCal = Calendar.getInstance().apply { time = currentDate }

                // Conversion events are only sent on the install day
                if (CalendarUtil.daysBetween(installCal, currentCal) == 0) {
                    // Each count from 1 to 4 sends its event at most once per install, guarded by
                    // a persisted flag per key. Counts above 4 send nothing.
                    when (dailySum) {
                        1 -> {
                            val aeoKey = "aeo_image_finished_1"
                            if (!sharedPref.decodeBool(aeoKey, false)) {
                                EventLogger.getInstance().logValueEvent(aeoKey, imageBean?.id)
                                AppEventsLogger.newLogger(this@ProgressFinishedActivity)
                                    .logEvent("fb_mobile_level_achieved", Bundle())
                                sharedPref.encode(aeoKey, true)
                            }
                        }
                        2 -> {
                            val aeoKey = "aeo_image_finished_2"
                            if (!sharedPref.decodeBool(aeoKey, false)) {
                                EventLogger.getInstance().logValueEvent(aeoKey, imageBean?.id)
                                AppEventsLogger.newLogger(this@ProgressFinishedActivity)
                                    .logEvent("fb_mobile_spent_credits", Bundle())
                                sharedPref.encode(aeoKey, true)
                            }
                        }
                        3 -> {
                            val aeoKey = "aeo_image_finished_3"
                            if (!sharedPref.decodeBool(aeoKey, false)) {
                                EventLogger.getInstance().logValueEvent(aeoKey, imageBean?.id)
                                AppEventsLogger.newLogger(this@ProgressFinishedActivity)
                                    .logEvent("SubmitApplication", Bundle())
                                sharedPref.encode(aeoKey, true)
                            }
                        }
                        4 -> {
                            val aeoKey = "aeo_image_finished_4"
                            if (!sharedPref.decodeBool(aeoKey, false)) {
                                EventLogger.getInstance().logValueEvent(aeoKey, imageBean?.id)
                                AppEventsLogger.newLogger(this@ProgressFinishedActivity)
                                    .logEvent("fb_mobile_add_to_cart", Bundle())
                                sharedPref.encode(aeoKey, true)
                            }
                        }
                    }
                }
            }
        }

        val beanLoaded1 = imageBean
        if (beanLoaded1 != null) {
            // Rectangular images are constrained to 9:16, then sized against whichever screen
            // bound is tighter. Example with a margin of 20: height 2000 and width 1000 give a
            // ratio of 2.0, above 1.78, so the view is 1797 by 1020. Height 1500 gives 1.5, so the
            // view is 863 wide and 1520 tall.
            if (beanLoaded1.isRectangularImage) {
                val constraintSet = ConstraintSet()
                constraintSet.clone(rootView.groupLayout)
                val ratioString = "h,9:16"
                constraintSet.setDimensionRatio(rootView.loadImage.id, ratioString)
                constraintSet.applyTo(rootView.groupLayout)

                val imageView = rootView.loadImage
                val layoutParams = imageView.layoutParams
                val deviceRatio = screenHeight.toFloat() / contentWidth
                if (deviceRatio > 16f / 9f) {
                    layoutParams.height = (contentWidth * (16f / 9f) + marginPx).toInt()
                    layoutParams.width = contentWidth + marginPx
                } else {
                    layoutParams.width = (screenHeight * (9f / 16f) + marginPx).toInt()
                    layoutParams.height = screenHeight + marginPx
                }
                imageView.layoutParams = layoutParams
            } else {
                val imageView = rootView.loadImage
                val layoutParams = imageView.layoutParams
                // Square images use the full content width for both sides.
                layoutParams.width = contentWidth
                layoutParams.height = contentWidth
                imageView.layoutParams = layoutParams
            }

            // Reads and decrypts the finished image file on the IO dispatcher. A null result makes
            // the main-thread block below load the bean's thumbnail instead.
            launch(Dispatchers.IO) {
                stateChecked = ActivityStateUtil.check(this@ProgressFinishedActivity)
                val decrypt = ImageCrypto.decrypt(ImageCrypto.readFile(imageBean!!.finishedImgPath))

                withContext(Dispatchers.Main) {
                    // Both load paths resume the postponed transition on success and on failure,
                    // so the enter animation cannot stay blocked. On success they also start
                    // palette generation and the 200 ms follow-up. Returning false lets Glide
                    // place the bitmap into finishImage itself.
                    if (decrypt != null) {
                        Glide.with(this@ProgressFinishedActivity)
                            .asBitmap()
                            .load(decrypt)
                            .listener(object : RequestListener<Bitmap> {
                                override fun onResourceReady(
                                    resource: Bitmap?,
                                    model: Any?,
                                    target: Target<Bitmap>?,
                                    dataSource: DataSource?,
                                    isFirstResource: Boolean,
                                ): Boolean {
                                    supportStartPostponedEnterTransition()
                                    val groupLayout = rootView.groupLayout
                                    if (resource != null) {
                                        Palette.from(resource)
                                            .generate(androidx.core.view.inputmethod.a_2(groupLayout, 1))
                                    }
                                    delayAfterImageLoaded()
                                    return false
                                }

                                override fun onLoadFailed(
                                    e: GlideException?,
                                    model: Any?,
                                    target: Target<Bitmap>?,
                                    isFirstResource: Boolean,
                                ): Boolean {
                                    supportStartPostponedEnterTransition()
                                    return false
                                }
                            })
                            .into(rootView.finishImage)
                    } else {
                        Glide.with(this@ProgressFinishedActivity)
                            .asBitmap()
                            .load(beanLoaded1.thumbnail)
                            .listener(object : RequestListener<Bitmap> {
                                override fun onResourceReady(
                                    resource: Bitmap?,
                                    model: Any?,
                                    target: Target<Bitmap>?,
                                    dataSource: DataSource?,
                                    isFirstResource: Boolean,
                                ): Boolean {
                                    supportStartPostponedEnterTransition()
                                    val groupLayout = rootView.groupLayout
                                    if (resource != null) {
                                        Palette.from(resource)
                                            .generate(androidx.core.view.inputmethod.a_2(groupLayout, 1))
                                    }
                                    delayAfterImageLoaded()
                                    return false
                                }

                                override fun onLoadFailed(
                                    e: GlideException?,
                                    model: Any?,
                                    target: Target<Bitmap>?,
                                    isFirstResource: Boolean,
                                ): Boolean {
                                    supportStartPostponedEnterTransition()
                                    return false
                                }
                            })
                            .into(rootView.finishImage)
                    }

                    val finishView = rootView.coloringFinishView
                    // Hands the view a lifecycle transformer, so its own streams end when this
                    // activity is destroyed.
                    finishView.setActivityEvent(bindUntilEvent(ActivityEvent.DESTROY))
                    rootView.coloringFinishView.setCanTouch(false)

                    // Observable.timer emits on RxJava's computation scheduler. The doOnNext
                    // consumer (id 1) therefore runs there, and the subscribe consumer (id 2) runs
                    // on the main thread after observeOn. Errors go to the separate error
                    // consumer.
                    if (!stateChecked && !ColorPaintApplication.timerDisabled) {
                        delayDisposable = io.reactivex.rxjava3.core.Observable.timer(2L, TimeUnit.SECONDS)
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .doOnNext(FinishedTimerConsumer(this@ProgressFinishedActivity, 1))
                            .subscribeOn(Schedulers.computation())
                            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(FinishedTimerConsumer(this@ProgressFinishedActivity, 2), y.ErrorConsumer.INSTANCE)
                    }

                    // VIP users never see the share button.
                    if (ColorPaintApplication.isVip) {
                        hasFinished = true
                        rootView.shareButton.visibility = View.GONE
                    }
                }
            }
        }

        // Reached only with a non-null bean, because of the early return above.
        shareHelper = ShareHelper(imageBean!!, this)
    }

    /**
     * 图片加载完成后延迟 200ms 在主线程继续处理。
     */
    private fun delayAfterImageLoaded() {
        // The callback runs on the main thread 200 ms after the image is ready. This subscription
        // is kept in timerDisposable so that onDestroy can dispose it.
        timerDisposable = io.reactivex.rxjava3.core.Observable.timer(200L, TimeUnit.MILLISECONDS)
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(FinishedTimerConsumer(this, 0))
    }

    /**
     * Both request codes count as a completed share or reward, and resultCode is not checked.
     * Unless a score was already given, a rate-dialog event is posted. Today's sharing_rewards
     * counter then goes up by one.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == shareRequestCode || requestCode == rewardRequestCode) {
            if (!KvStore.getInstance().mmkv.decodeBool("evaluated_score", false)) {
                EventBus.getDefault().post(ShowRateDialogEvent())
            }

            val key = "sharing_rewards" + DateTimeUtil.getNowString(SimpleDateFormat("yyyyMMdd"))
            var shareTimes = KvStore.getInstance().getInt(key, 0)
            shareTimes += 1
            KvStore.getInstance().putInt(key, shareTimes)

            launch(Dispatchers.IO) {
                eventLogger.record(3)
            }
        }
    }

    /**
     * cancel() stops every coroutine launched from this activity before the view is released. The
     * release work is wrapped in try, so an exception there is swallowed and the animators and
     * timers below are still cancelled.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancel()
        EventBus.getDefault().unregister(this)

        val finishView = rootView.coloringFinishView
        finishView.isAnimating = false
        try {
            finishView.isReleased = true
            val drawDisposable = finishView.drawDisposable
            if (drawDisposable != null && !drawDisposable.isDisposed) {
                finishView.drawDisposable?.dispose()
            }
            val animDisposable = finishView.animDisposable
            if (animDisposable != null && !animDisposable.isDisposed) {
                finishView.animDisposable?.dispose()
                finishView.animDisposable = null
            }
            // Holds the view's monitor while its bitmap and lists are recycled and nulled, so any
            // other code that locks the same view cannot run at the same time.
            synchronized(finishView) {
                val bitmap = finishView.bitmap
                if (bitmap != null && !bitmap.isRecycled) {
                    finishView.bitmap?.recycle()
                    finishView.bitmap = null
                }
                val lineInfoList = finishView.lineInfoList
                if (lineInfoList != null) {
                    lineInfoList.clear()
                    finishView.lineInfoList = null
                }
                val regionMap = finishView.regionMap
                if (regionMap != null) {
                    regionMap.clear()
                    finishView.regionMap = null
                }
                val colorInfoList = finishView.colorInfoList
                if (colorInfoList != null) {
                    colorInfoList.clear()
                    finishView.colorInfoList = null
                }
                val itemList = finishView.itemList
                if (itemList != null) {
                    itemList.clear()
                    finishView.itemList = null
                }
                val finishedItemList = finishView.finishedItemList
                if (finishedItemList != null) {
                    finishedItemList.clear()
                    finishView.finishedItemList = null
                }
                val drawItemList = finishView.drawItemList
                if (drawItemList != null) {
                    drawItemList.clear()
                    finishView.drawItemList = null
                }
                finishView.regionCache = null
                finishView.bitmapCanvas = null
            }
        } catch (e: Exception) {
            // release failures are ignored
        }
        finishView.effectHelper?.c()

        actionDisposable?.dispose()
        delayDisposable?.dispose()
        if (startAnimation != null) {
            startAnimation!!.cancel()
        }
        if (endAnimation != null) {
            endAnimation!!.cancel()
        }

        // Cancels the pulse animators started for reward one and reward two.
        scaleAnimator?.cancel()
        scaleAnimator?.removeAllListeners()
        rewardTwoAnimator?.cancel()
        rewardTwoAnimator?.removeAllListeners()

        if (timerDisposable != null && !timerDisposable!!.isDisposed) {
            timerDisposable?.dispose()
        }
    }

    /**
     * Runs on the main thread, so touching the share button here is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ImageRefreshEvent) {
        hasFinished = true
        rootView.shareButton.visibility = View.GONE
    }

    /**
     * A back press from the paint page is consumed by a pending reward dialog, or else by the
     * jigsaw redirect. Otherwise the achievement dialog opens, the exit runs, and super still
     * handles the key. Other screens and keys go straight to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (isFromPaintPage) {
                    if (this.tryShowRewardDialog()) {
                        return true
                    }

                    if (this.tryOpenJigsaw()) {
                        return true
                    }

                    openAchievementDialog()
                    handleBackExit()
                    return super.onKeyDown(keyCode, event)
                } else {
                    return super.onKeyDown(keyCode, event)
                }
            }

            else -> return super.onKeyDown(keyCode, event)
        }
    }

    /**
     * 关闭页面（兼容过渡动画）。
     */
    fun finishPage() {
        // From the paint page the screen closes with a plain finish. Otherwise
        // finishAfterTransition plays the shared-element return.
        if (isFromPaintPage) {
            finish()
        } else {
            finishAfterTransition()
        }
    }

    /**
     * 如果存在拼图任务则跳转到拼图结果页。
     */
    fun tryOpenJigsaw(): Boolean {
        // Marks the bean matching the current image as finished inside the bean's own jigsaw list.
        // The list is then passed on, with jigsawId and jigsawFrom taken from its first entry.
        // Returning true tells callers the exit is already handled.
        if (isFromPaintPage) {
            if (imageBean?.jigsawList != null && imageBean?.jigsawList.isNullOrEmpty().not()) {
                val jigsawImages = ArrayList<ImageBean>()
                imageBean!!.jigsawList!!.forEach {
                    if (it.id == imageBean?.id) {
                        it.isFinished = true
                    }
                    jigsawImages.add(it)
                }
                val intent = Intent(this, JigsawFinishedActivity::class.java)
                intent.putExtra("jigsawImages", jigsawImages)
                intent.putExtra("jigsawId", jigsawImages[0].jigsawId)
                intent.putExtra("pageFrom", jigsawImages[0].jigsawFrom)
                intent.putExtra("jigsawImageShowAnim", true)
                startActivity(intent)

                finishPage()
                return true
            }
        }
        return false
    }

    /**
     * 打开成就弹窗展示当前成就进度。
     */
    fun openAchievementDialog() {
        // nextPageBean is an optional extra, and the dialog opens only when the current page is
        // known.
        if (currentPageBean != null) {
            val buildCurrentPageBean = currentPageBean!!
            val buildNextPageBean = nextPageBean

            val intent = Intent(this, AchievementDialogActivity::class.java)
            intent.putExtra("currentPageBean", buildCurrentPageBean)
            if (buildNextPageBean != null) {
                intent.putExtra("nextPageBean", buildNextPageBean)
            }
            startActivity(intent)
        }
    }

    /**
     * 处理返回行为：老用户可能触发广告，否则直接关闭当前页面。
     */
    fun handleBackExit() {
        // An interstitial is requested only for an old user who is not VIP when AdChecker allows
        // it. Both paths end in finishPage.
        if (isOldUser) {
            if (!ColorPaintApplication.isVip && AdChecker.canShowAd()) {
                AdManager.getInstance().showInterstitial("imageExit", this)
                finishPage()
                return
            }
        }
        finishPage()
    }

    /**
     * 根据完成度尝试展示对应的奖励弹窗。
     */
    fun tryShowRewardDialog(): Boolean {
        // Uses exact equality. For example, with dailyPaintSum 3 no dialog opens even when reward
        // one is shown. Hiding the container and setting the flag make the next back press fall
        // through to the exit chain.
        if (dailyPaintSum == 2 && !isRewarded2) {
            rootView.rewardLayout.rewardContainer.clearAnimation()
            rootView.rewardLayout.rewardContainer.visibility = View.GONE
            isRewarded2 = true

            DailyRewardDialog(this, 2, dailyPaintSum).show()
            return true
        } else if (dailyPaintSum == 4 && !isRewarded4) {
            rootView.rewardLayout.rewardContainer.clearAnimation()
            rootView.rewardLayout.rewardContainer.visibility = View.GONE

            isRewarded4 = true

            DailyRewardDialog(this, 4, dailyPaintSum).show()
            return true
        }

        return false
    }

    /**
     * 收到奖励事件后尝试派发打开下一个页面的逻辑。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RewardEvent) {
        // Continues the back-exit chain once a reward has been handled, with the reward-dialog
        // step left out.
        if (tryOpenJigsaw()) {
            return
        }

        openAchievementDialog()
        handleBackExit()
    }

    /**
     * 统一处理成就相关事件。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AchievementEvent) {
        // Stores the beans that openAchievementDialog later passes as intent extras.
        currentPageBean = event.currentPageBean
        nextPageBean = event.nextPageBean
    }

    override fun initData() {}

    companion object {
        const val DEFAULT_TYPE = 0

        /**
         * 启动共享元素过渡展示成品页。
         */
        @JvmStatic
        fun startWithTransition(activity: Activity, imageBean: ImageBean, isFromPaintPage: Boolean, view: View) {
            // Gives the source view the same transition name that the pair uses, so the finished
            // image animates between the screens. Launch failures are only printed.
            try {
                view.transitionName = "finish_Image_share"
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    activity,
                    Pair(view, "finish_Image_share")
                )
                val intent = Intent(activity, ProgressFinishedActivity::class.java).apply {
                    putExtra("imageBean", imageBean)
                    putExtra("isFromPaintPage", isFromPaintPage)
                }
                ContextCompat.startActivity(activity, intent, options.toBundle())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
