/*
 * Shows the finished-picture page. It reads the ImageBean from the launch intent and wires
 * throttled buttons for saving, sharing, resetting and leaving. When opened from the paint page,
 * it records the finish in a background coroutine that updates counters in KvStore: total
 * paintings, and today's paintings under a key with a yyyyMMdd suffix. It then switches to the
 * main thread to post ImageFinishedEvent, perhaps show the rating dialog and draw the daily reward
 * progress. The resulting dailyPaintCount drives the gift clicks, the up-fling and back-key reward
 * dialogs, and handleBackExit, which decides whether an exit ad runs before closePage. EventBus
 * handlers, registered in initView and removed in onDestroy, hide the watermark button, show a
 * promo dialog and store achievement pages for showAchievementDialog.
 */
package color.by.number.coloring.pictures.ui.paint

import app.core.AdSettings2

import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import androidx.activity.viewModels
import androidx.core.app.ShareCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import base.BaseActivity
import color.by.number.coloring.pictures.ColorPaintApplication
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.AchievementData
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.db.AppDatabase
import color.by.number.coloring.pictures.db.bean.DailyColoringBean
import color.by.number.coloring.pictures.db.bean.RegionInfo
import color.by.number.coloring.pictures.ui.ach.AchievementDialogActivity
import ad.mediation.AdManager
import app.paint.ImageTagUtils
import app.paint.EventTracker
import com.bumptech.glide.Glide
import com.facebook.appevents.AppEventsLogger
import com.jakewharton.rxbinding4.view.clicks
import config.FeatureConfigHolder
import databinding.ActivityProgressDoneBinding
import app.dialog2.DailyChallengeRewardDialog
import dialog.FinishedImageLoader
import app.dialog2.FreeExperienceNoAdDialog
import dialog.PromoDialog
import app.dialog2.RatingDialog
import dialog.TipDialog
import event.AchievementEvent
import event.ShowRateDialogEvent
import event.ImageFinishedEvent
import event.RemoveWatermarkEvent
import com.facebook.FacebookSdk
import app.paint.callbacks.PaintLoadingViewModel
import helper.AnimHelper
import helper.ToastHelper
import io.reactivex.rxjava3.disposables.Disposable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import message.PromoDialogEvent
import network.ApiClient
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rating.RatingSwitch
import record.PaintRecordHelper
import app.data.FinishInfo
import task.TaskRecorder
import app.data.RegionCache
import app.core.KvStore
import com.blankj.utilcode.util.LogUtils

@SuppressLint("CheckResult")
class ProgressFinishedActivity : BaseActivity() {

    /**
     * Every launcher here forwards to ProgressFinishedActivity2.start, so callers that name this
     * class open ProgressFinishedActivity2 instead.
     */
    companion object {
        /**
         * Exposes the companion object itself as a static field for Java callers.
         */
        @JvmField
        val companion = this

        /** The text size the up-fling layout's slide starts from. */
        @JvmStatic
        fun getDensityTextSize(activity: ProgressFinishedActivity): Float = activity.densityTextSize

        /**
         * Always passes toDcim = false and ignores iv. Any exception from the launch is printed
         * and swallowed, so the caller gets no signal that nothing opened.
         */
        fun launchFromActivity(activity: Activity, imageBean: ImageBean, iv: View?) {
            return try {
                ProgressFinishedActivity2.start(
                    activity,
                    imageBean,
                    false
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * launch and launch2 are identical aliases of start.
         */
        fun launch(context: Context, image: ImageBean, toDcim: Boolean) = start(context, image, toDcim)

        fun launch2(context: Context, image: ImageBean, toDcim: Boolean) = start(context, image, toDcim)

        fun start(context: Context, image: ImageBean, toDcim: Boolean) {
            return ProgressFinishedActivity2.start(
                context,
                image,
                toDcim
            )
        }
    }

    private lateinit var binding: ActivityProgressDoneBinding
    /** The page's views, under the name its callbacks use. */
    val rootView: ActivityProgressDoneBinding get() = binding
    private val sidePadding by lazy(LazyThreadSafetyMode.NONE) {
        resources.getDimensionPixelSize(R.dimen.dp_16)
    }
    private val startOffset by lazy(LazyThreadSafetyMode.NONE) {
        resources.getDimensionPixelSize(R.dimen.dp_6)
    }
    private val endOffset by lazy(LazyThreadSafetyMode.NONE) {
        resources.getDimensionPixelSize(R.dimen.dp_30)
    }
    private val bottomPadding by lazy(LazyThreadSafetyMode.NONE) {
        resources.getDimensionPixelSize(R.dimen.dp_17)
    }
    private val imageHeight by lazy(LazyThreadSafetyMode.NONE) {
        resources.getDimensionPixelSize(R.dimen.dp_198)
    }
    /**
     * Height of a 16:9 image at imageHeight plus both offsets, using integer division. If the
     * dimensions resolve to 396, 12 and 60 px, this gives 396 * 16 / 9 = 704, plus 72, for 776.
     */
    private val totalHeight by lazy(LazyThreadSafetyMode.NONE) {
        (imageHeight * 16 / 9) + startOffset + endOffset
    }
    /**
     * 15 scaled by screen density and truncated to a whole pixel. At density 2.75, 41.25 becomes
     * 41f.
     */
    private val densityTextSize by lazy(LazyThreadSafetyMode.NONE) {
        (15 * resources.displayMetrics.density).toInt().toFloat()
    }
    private val buttonHeight by lazy(LazyThreadSafetyMode.NONE) {
        resources.getDimensionPixelSize(R.dimen.dp_34)
    }

    private val viewModel: PaintLoadingViewModel by viewModels()

    /**
     * The remaining fields are partly public so that other classes can reach the page state
     * through the activity.
     */
    var imageBytes: ByteArray? = null
    private var subscription: Disposable? = null
    var puzzleHidden = false
    var rewardGranted = false
    @JvmField val stateHolder = RegionCache(0)
    val dataStore = FinishInfo()
    @JvmField var imageBean: ImageBean? = null
    private var moduleName = ""
    @JvmField var regionInfos: MutableList<RegionInfo> = mutableListOf()
    private val rewardTracker = TaskRecorder(0)

    private var loadingSubscription: Disposable? = null
    private var pendingDisposable: Disposable? = null
    private var photoLoader: FinishedImageLoader? = null
    @JvmField var isFromPaintPage = false
    /**
     * Today's finished-painting count including the current image. It stays 0 unless the page was
     * opened from the paint page, so the reward thresholds of 2 and 4 are never met otherwise.
     */
    private var dailyPaintCount = 0
    /**
     * Set only when this is the 1st to 4th painting of the day; it gates refreshProgress.
     */
    private var dailyRewardEligible = false
    private var firstRewardAnimating = false
    private var fourthRewardAnimating = false
    /**
     * In-memory copies of today's "rewarded" flags, loaded from KvStore keys with a date suffix,
     * and set again here when a gift is collected.
     */
    private var isDailyRewarded2 = false
    private var isDailyRewarded4 = false
    private var isOldUser = false
    private var currentAchievement: AchievementData.AchievementPageBean? = null
    private var nextAchievement: AchievementData.AchievementPageBean? = null
    private var rewardAnimator: AnimatorSet? = null
    private var firstRewardAnimator: AnimatorSet? = null
    private var firstAnimation: Animation? = null
    var secondAnimation: Animation? = null

    /**
     * Touches views, so it must run on the main thread; initData calls it inside
     * withContext(Dispatchers.Main). The text names the next target: below 2 it asks for 2
     * paintings, otherwise for 4. For example, a count of 3 shows the "4" text, a bar at 3 of 4
     * and "3/4", and only the first gift breathes, if it is still unrewarded.
     */
    private fun refreshProgress() {
        if (dailyPaintCount < 2) {
            // Html.fromHtml with flags exists from API 24. Older devices get a separate plain-text
            // string resource instead of parsed HTML.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val d = Html.fromHtml(getString(R.string.finish2paintings, 2), 0)
                binding.dailyRewardDialog.tvDesc.text = d
            }else{
                val d = getString(R.string.finish2paintings_text, 2)
                binding.dailyRewardDialog.tvDesc.text = d
            }

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val d = Html.fromHtml(getString(R.string.finish2paintings, 4), 0)
                binding.dailyRewardDialog.tvDesc.text = d
            }else{
                val d = getString(R.string.finish2paintings_text, 4)
                binding.dailyRewardDialog.tvDesc.text = d
            }
        }
        binding.dailyRewardDialog.progressBar.max = 4
        binding.dailyRewardDialog.progressBar.progress = dailyPaintCount
        binding.dailyRewardDialog.tvProgress.text = "$dailyPaintCount/4"
        // A gift breathes once its threshold is reached but before it is rewarded.
        // firstRewardAnimator keeps the first gift's animation and rewardAnimator the second's.
        if ((dailyPaintCount >= 2) && !isDailyRewarded2) {
            firstRewardAnimating = true
            firstRewardAnimator = AnimHelper.breathe(binding.dailyRewardDialog.ivGift2, 1.1f, 1000)
        }
        if ((dailyPaintCount >= 4) && !isDailyRewarded4) {
            rewardAnimator = AnimHelper.breathe(binding.dailyRewardDialog.ivGift4, 1.1f, 1000)
            fourthRewardAnimating = true
        }
        lifecycleScope.launch(Dispatchers.Default) {
        }
    }

    /**
     * Inflates without a parent, so the binding owns the root that BaseActivity sets as content.
     * binding must exist before initData and initView touch views.
     */
    override fun createContentView(): View {
        val inflate = layoutInflater.inflate(R.layout.activity_progress_done, null, false)
        binding = ActivityProgressDoneBinding.bind(inflate)
        return binding.root
    }

    override fun initData() {
        // A missing or wrong-typed extra makes the cast throw. The catch starts closing the page,
        // and the null check below stops the rest of initData from running.
        try {
            imageBean = intent.getSerializableExtra("imageBean") as ImageBean
        }catch (th: Throwable){
            closePage()
        }

        if (imageBean == null){
            closePage()
            return
        }

        // The collection theme icon appears only when the image carries both an event id and an
        // icon URL; otherwise it is hidden.
        if (!imageBean?.collectionEventId.isNullOrEmpty() && !imageBean?.collectionEventIcon.isNullOrEmpty()){
            binding.ivCollectionPuzzleTheme.visibility = View.VISIBLE
            Glide.with(this)
                .load(imageBean!!.collectionEventIcon)
                .centerCrop()
                .into(binding.ivCollectionPuzzleTheme)

            val collectionEventId = imageBean!!.collectionEventId

            // The KvStore flag "collection_puzzle_<id>" skips the network call once set. Both
            // success branches end with ivRemoveWaterMask hidden, either directly or through this
            // activity's RemoveWatermarkEvent handler, which also sets puzzleHidden. Request
            // errors are ignored.
            if (!KvStore.getInstance().getBooleanOrDefault("collection_puzzle_$collectionEventId", false)){
                ApiClient.getApi().getCollectionEventImages(collectionEventId)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ response ->
                        if ( response.isSuccess && response.data!=null){
                            val data = response.data

                            val puzzleHidden =  data.puzzleHidden
                            if (!puzzleHidden){
                                EventBus.getDefault().post(RemoveWatermarkEvent(collectionEventId))
                            }else{
                                binding.ivRemoveWaterMask.visibility = View.GONE
                            }
                        }
                    },{

                    })
            }
        }else{
            binding.ivCollectionPuzzleTheme.visibility = View.GONE
        }

        moduleName = imageBean?.module.toString()
        isFromPaintPage = intent.getBooleanExtra("isFromPaintPage", false)
        // Each button uses throttleFirst over one second, so repeated taps within a second of the
        // first are dropped. This keeps a double tap from closing or launching twice.
        binding.ivBack.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            closePage()
        }
        binding.btnContinue.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            handleBackExit()
        }
        binding.ivReset.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            // Resets the painting record for this image with regionInfos before leaving the page.
            PaintRecordHelper.reset(this, 1, regionInfos, imageBean)
            closePage()
        }
        binding.ivRemoveWaterMask.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            CollectionPuzzleActivity.launch(this, imageBean)
        }
        // Save and share are no-ops until photoLoader is assigned at the end of initData.
        binding.layoutDownload.root.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            photoLoader?.save()
        }
        binding.layoutShare.root.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            photoLoader?.share()
        }
        binding.llMore.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            ProgressFinishedActivity2.start(this, imageBean!!, true)
        }
        // Coming from the paint page, closePage does a plain finish instead of a shared-element
        // return. An upward fling tries the daily reward dialog.
        if (isFromPaintPage) {
            backToParent = true
            binding.upFlingLayout.setOnUpMoveEventListener {
                showRewardDialogIfNeeded()
            }
        }


        // Gift handlers: an already collected gift shows a toast, and a gift below its threshold
        // (2 or 4 paintings today) does nothing. Otherwise non-subscribers get the reward dialog
        // without the rewarded flag being set here. Subscribers have the flag set directly and the
        // gift light hidden.
        binding.dailyRewardDialog.ivGift2.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            if (isDailyRewarded2) {
                ToastHelper.getInstance().show(this, "Collected")
                return@subscribe
            } else if ((dailyPaintCount < 2)) {
                return@subscribe
            }
            if (!ColorPaintApplication.isSubscribed) {   //未订阅,走原逻辑
                DailyChallengeRewardDialog.show(supportFragmentManager)
            } else {
                binding.dailyRewardDialog.ivGiftLight.clearAnimation()
                binding.dailyRewardDialog.ivGiftLight.visibility = View.GONE
                isDailyRewarded2 = true
                ToastHelper.getInstance().show(this, "Collected")
            }
        }
        binding.dailyRewardDialog.ivGift4.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            if (isDailyRewarded4) {
                ToastHelper.getInstance().show(this, "Collected")
                return@subscribe
            } else if ((dailyPaintCount < 4)) {
                return@subscribe
            }
            if (!ColorPaintApplication.isSubscribed) {   //未订阅,走原逻辑
                DailyChallengeRewardDialog.show(supportFragmentManager)
            } else {
                binding.dailyRewardDialog.ivGiftLight.clearAnimation()
                binding.dailyRewardDialog.ivGiftLight.visibility = View.GONE
                isDailyRewarded4 = true
                ToastHelper.getInstance().show(this, "Collected")
            }
        }
        if (isFromPaintPage) {
            binding.llMore.visibility = View.VISIBLE
            binding.ivBack.visibility = View.VISIBLE
            binding.ivReset.visibility = View.GONE
            binding.btnContinue.visibility = View.VISIBLE
            // Runs on Dispatchers.Default; all view work is moved to the main thread further down.
            lifecycleScope.launch(Dispatchers.Default) {
                // A DailyColoringBean is stored only for images with a date. The third field takes
                // the date's first seven characters, so a non-empty date shorter than 7 characters
                // makes substring throw.
                if (imageBean!!.date.isNotEmpty()) {
                    // A remedy finish is recorded under the image's own date rather than the
                    // current one.
                    val finishTime = if (imageBean?.remedy == true)imageBean!!.date else AdSettings2.currentDate()
                    val bean = DailyColoringBean(
                        imageBean!!.id,
                        imageBean!!.date,
                        imageBean!!.date.substring(0, 7),
                        finishTime,
                        imageBean!!.remedy
                    )
                    AppDatabase.getInstance().purchaseDao.insert(bean)
                }
                val prefs = KvStore.getInstance()
                prefs.remove("last_unfinished_draw")

                isOldUser = prefs.getBooleanOrDefault("is_old_user", false)
                // Counts every painting finished from the paint page. From the second one on, the
                // user is permanently marked old, which later allows the exit ad in
                // handleBackExit.
                var paintCount = prefs.getInt("paint_count", 0)
                prefs.putInt("paint_count", ++paintCount)

                if (paintCount >=2 && !isOldUser){
                    isOldUser = true
                    prefs.putBoolean("is_old_user",true)
                }

                val enterFreeNoAdTime = prefs.getLong("free_experience_no_ad_start_time", -1L)
                val sawFreeNoAdTime = prefs.getBooleanOrDefault("show_free_experience_no_ad", false)

                // The free no-ad dialog is offered from the fifth painting on, only to
                // non-subscribers who have not seen it. A start time still at -1 means the free
                // period has not begun.
                if (!ColorPaintApplication.isSubscribed && paintCount>=5 && !sawFreeNoAdTime && enterFreeNoAdTime == -1L){
                    FreeExperienceNoAdDialog.show(supportFragmentManager)
                }

                // The yyyyMMdd suffix keys the rewards and the daily count per calendar day, so a
                // new day starts from fresh keys with default false and 0.
                isDailyRewarded2 = prefs.getBooleanOrDefault("is_daily_challenge_rewarded_2" + AdSettings2.formatDate(SimpleDateFormat("yyyyMMdd")), false)
                isDailyRewarded4 = prefs.getBooleanOrDefault("is_daily_challenge_rewarded_4" + AdSettings2.formatDate(SimpleDateFormat("yyyyMMdd")), false)
                dailyPaintCount = prefs.getInt("daily_paint_sum" + AdSettings2.formatDate(SimpleDateFormat("yyyyMMdd")), 0)
                // Includes the current image. For example, a stored 1 becomes 2, which unlocks the
                // first gift and is written back.
                dailyPaintCount++

                LogUtils.log(LogUtils.V,"dailyPaintSum  $dailyPaintCount")

                // From the fifth painting of the day on, the progress panel is no longer
                // refreshed.
                if (dailyPaintCount <= 4) {
                    dailyRewardEligible = true
                }
                prefs.putInt("daily_paint_sum" + AdSettings2.formatDate(SimpleDateFormat("yyyyMMdd")), dailyPaintCount)

                val spendTime = prefs.getInt("paint_timer" + imageBean!!.id, 0)
                if (EventTracker.instance == null) {
                    EventTracker.instance = EventTracker()
                }
                EventTracker.instance?.logPaintTime(imageBean!!.key, spendTime, moduleName)

                // Posting the event, showing dialogs and refreshProgress all need the main thread.
                withContext(Dispatchers.Main) {
                    EventBus.getDefault().post(ImageFinishedEvent(imageBean!!))
                    if (paintCount >= 5) {
                        val appEvaluation = FeatureConfigHolder.instance.get("app_evaluation")
                        // The rating dialog needs "app_evaluation" to be a Boolean. A non-Boolean
                        // or missing value blocks it even when RatingSwitch is enabled, while
                        // false still allows it if RatingSwitch is enabled.
                        if (appEvaluation is Boolean && (appEvaluation || RatingSwitch.isEnabled())) {
                            RatingDialog.show(this@ProgressFinishedActivity)
                        }
                    }
                    if (dailyRewardEligible) {
                        refreshProgress()
                    }
                }

                rewardTracker.onImageFinished(imageBean)

                // aeo event label
                val userInstalledTime = prefs.getLong("user_installed_time", 0)
                val userInstallCalendar = Calendar.getInstance()
                userInstallCalendar.time = Date(userInstalledTime)
                val nowCalendar = Calendar.getInstance()
                nowCalendar.time = Date(System.currentTimeMillis())
                val userInstallDays = AdSettings2.daysBetween(userInstallCalendar, nowCalendar)
                // Install-day events: the 1st to 4th paintings of that day map to aeo names, and
                // counts above 4 give null and log nothing. The fallback Facebook name is only
                // reached for count 4. For example, the third painting logs "aeo_image_finished_3"
                // and "SubmitApplication".
                if (userInstallDays == 0) {
                    val eventName = when (dailyPaintCount) {
                        1 -> {
                            "aeo_image_finished_1"
                        }
                        2 -> {
                            "aeo_image_finished_2"
                        }
                        3 -> {
                            "aeo_image_finished_3"
                        }
                        4 -> {
                            "aeo_image_finished_4"
                        }
                        else -> {
                            null
                        }
                    }
                    val fbEventName = when (dailyPaintCount) {
                        1 -> "fb_mobile_level_achieved"
                        2 -> "fb_mobile_spent_credits"
                        3 -> "SubmitApplication"
                        else -> "fb_mobile_add_to_cart"
                    }
                    // The KvStore flag keyed by the event name makes each aeo event fire at most
                    // once per install, not once per day.
                    if (eventName != null && !prefs.getBooleanOrDefault(eventName, false)) {
                        if (EventTracker.instance == null) {
                            EventTracker.instance = EventTracker()
                        }
                        EventTracker.instance?.logStringValue(
                            "aeo_image_finished_$dailyPaintCount",
                            imageBean!!.id
                        )
                        // The Facebook event is sent only if the SDK is already initialized; the
                        // KvStore flag is set either way.
                        if (FacebookSdk.isInitialized()) {
                            val logger = AppEventsLogger.newLogger(this@ProgressFinishedActivity)
                            val params = Bundle()
                            logger.logEvent(fbEventName, params)
                        }
                        prefs.putBoolean(eventName, true)
                    }
                }
            }
        }

        // post runs the lambda on a later main-loop pass, after the loader below has been assigned
        // and the content is laid out, so show sees a non-null photoLoader.
        imageBean?.let { bean ->
            binding.clContent.post {
                photoLoader?.show(bean)
            }
        }
        photoLoader = FinishedImageLoader(imageBean!!, this)
    }

    @SuppressLint("ObjectAnimatorBinding", "CheckResult")
    override fun initView() {
        // Holds the shared-element enter transition.
        supportPostponeEnterTransition()
        // Subscribing here pairs with the unregister in onDestroy. Events posted before this point
        // do not reach this activity.
        EventBus.getDefault().register(this)
        binding.layoutDownload.icon.setImageResource(R.drawable.ic_saveto_dcim)
        binding.layoutDownload.label.text = getString(R.string.save_to_dcim)
        binding.layoutShare.icon.setImageResource(R.drawable.ic_share_to_else)
        binding.layoutShare.label.text = getString(R.string.share_to_)

        lifecycleScope.launch {
            // Collects only while the activity is at least STARTED. repeatOnLifecycle cancels the
            // collection on stop and starts it again on start.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.loadState.collect { it ->
                    when (it) {
                        // State 0 is logged and tracked as a download failure and shown in a tip
                        // dialog. State 1 is a success, which also posts ImageFinishedEvent. Any
                        // other value is only tracked and logged.
                        0 -> {
                            LogUtils.log(
                                Log.VERBOSE,
                                "Loading", "下载失败"
                            )
                            if (EventTracker.instance == null) {
                                EventTracker.instance = EventTracker()
                            }
                            EventTracker.instance?.logLoadResult(
                                "downloadFailure",
                                viewModel.loadSource()
                            )
                            TipDialog.show(
                                supportFragmentManager,
                                getString(R.string.download_failure),
                                getString(R.string.ok)
                            )
                        }

                        1 -> {
                            LogUtils.log(
                                Log.VERBOSE,
                                "Loading", "下载完成,加载视图"
                            )
                            EventBus.getDefault().post(ImageFinishedEvent(imageBean!!))
                            if (EventTracker.instance == null) {
                                EventTracker.instance = EventTracker()
                            }
                            EventTracker.instance?.logLoadResult(
                                "loadNetSuccess",
                                viewModel.loadSource()
                            )
                            TipDialog.show(
                                supportFragmentManager,
                                getString(R.string.download_has_end),
                                getString(R.string.ok)
                            )
                        }

                        else -> {
                            if (EventTracker.instance == null) {
                                EventTracker.instance = EventTracker()
                            }
                            EventTracker.instance?.logLoadResult(
                                "default",
                                viewModel.loadSource()
                            )
                            LogUtils.log(Log.VERBOSE, "Loading", "default")
                        }
                    }
                }
            }
        }
    }

    override fun onExtraInit() {}

    /**
     * Sends the image URI through a chooser with read and write grants. Request code 100 brings
     * the result to onActivityResult. Nothing happens if no app can handle ACTION_SEND.
     */
    fun shareImage(uri: Uri){
        val mimeType = "image/*"
        val shareIntent = ShareCompat.IntentBuilder.from(this)
            .setType(mimeType)
            .setText(getString(R.string.app_name))
            .setStream(uri).intent
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        if (shareIntent.resolveActivity(packageManager) != null) {
            startActivityForResult(Intent.createChooser(shareIntent, getString(R.string.share_title)), 100)
        }
    }

    /**
     * When true, closePage skips the return transition; initData sets it for pages opened from the
     * paint page.
     */
    @JvmField var backToParent = false

    fun closePage(){
        if (backToParent){
            // Clearing the transition name detaches the image from the shared-element pairing
            // before finishing.
            binding.ivImage.transitionName = ""
            finish()
        }else{
            try {
                // Falls back to a plain finish if the transition finish throws.
                supportFinishAfterTransition()
            }catch (th: Throwable){
                finish()
            }
        }

    }

    /**
     * Does nothing until an AchievementEvent has supplied a current page; the next page is
     * attached only when present.
     */
    fun showAchievementDialog() {
        val current = currentAchievement
        if (current != null) {
            val next = nextAchievement
            val intent = Intent(this, AchievementDialogActivity::class.java)
            intent.putExtra("currentPageBean", current)
            if (next != null) {
                intent.putExtra("nextPageBean", next)
            }
            startActivity(intent)
        }
    }

    /**
     * Every branch ends in closePage. The "imageExit" ad is tried only for old, non-subscribed
     * users with ads enabled whose free no-ad period never started (-1) or whose elapsed time has
     * reached 1800000.
     */
    fun handleBackExit() {
        if (isOldUser) {
            if (!ColorPaintApplication.isSubscribed && ImageTagUtils.isAdEnabled()) {
                val freeTime = KvStore.getInstance().getLong("free_experience_no_ad_start_time",-1)
                val freeTimeDiff = AdSettings2.elapsedSince(freeTime)
                if (freeTime == -1L || freeTimeDiff >= 1800000L){
                    AdManager.instance.showAd("imageExit")
                }
                closePage()
            } else {
                closePage()
            }
        }else{
            closePage()
        }

    }

    /**
     * Uses exact counts, unlike the gift clicks' >= checks, so a count of 3 or 5 shows nothing. It
     * marks the gift rewarded before showing the dialog, so a second call for the same count
     * returns false. Returning true tells onKeyDown to consume the back press.
     */
    fun showRewardDialogIfNeeded(): Boolean {
        if (dailyPaintCount == 2 && !isDailyRewarded2) {
            binding.dailyRewardDialog.ivGiftLight.clearAnimation()
            binding.dailyRewardDialog.ivGiftLight.visibility = View.GONE
            isDailyRewarded2 = true
            DailyChallengeRewardDialog.show(
                supportFragmentManager
            )
            return true
        } else if (dailyPaintCount == 4 && !isDailyRewarded4) {
            binding.dailyRewardDialog.ivGiftLight.clearAnimation()
            binding.dailyRewardDialog.ivGiftLight.visibility = View.GONE
            isDailyRewarded4 = true
            DailyChallengeRewardDialog.show(
                supportFragmentManager
            )
            return true
        }
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Codes 100 and 101 are treated as a share, whatever resultCode is. The user is asked to
        // rate if they have not yet done so, today's share counter goes up by one, and
        // rewardTracker's task 3 is completed on the IO dispatcher.
        if (requestCode == 100 || requestCode == 101) {
            val prefs = KvStore.getInstance()
            val evaluatedScore = prefs.getBooleanOrDefault("evaluated_score", false)
            if (!evaluatedScore){
                EventBus.getDefault().post(ShowRateDialogEvent())
            }
            val shareTime = prefs.getInt("sharing_rewards" + AdSettings2.formatDate(SimpleDateFormat("yyyyMMdd")), 0) + 1
            prefs.putInt("sharing_rewards" + AdSettings2.formatDate(SimpleDateFormat("yyyyMMdd")), shareTime)
            lifecycleScope.launch(Dispatchers.IO) {
                rewardTracker.complete(3)
            }
        }
    }

    /**
     * Unregistering here matches the registration in initView. The null checks let teardown run
     * when any animation, subscription or loader was never created.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        binding.finishView.release()
        pendingDisposable?.dispose()
        if (loadingSubscription!=null) {
            loadingSubscription!!.dispose()
        }
        if (firstAnimation!=null) {
            firstAnimation!!.cancel()
        }
        if (secondAnimation!=null) {
            secondAnimation!!.cancel()
        }
        if (rewardAnimator!=null) {
            rewardAnimator!!.cancel()
            rewardAnimator!!.removeAllListeners()
        }
        if (firstRewardAnimator!=null) {
            firstRewardAnimator!!.cancel()
            firstRewardAnimator!!.removeAllListeners()
        }
        if (subscription != null && !subscription!!.isDisposed()) {
            subscription!!.dispose()
        }
        if (photoLoader != null) {
            photoLoader!!.release()
        }
    }

    /**
     * Marks the puzzle watermark as handled and hides its button. initData posts this event itself
     * after a successful collection query.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RemoveWatermarkEvent) {
        puzzleHidden = true
        binding.ivRemoveWaterMask.visibility = View.GONE
    }

    /**
     * Outside the paint-page flow, back behaves normally. Inside it, a pending reward dialog
     * consumes the first press. Otherwise the achievement dialog is shown and handleBackExit runs,
     * and the key still goes on to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isFromPaintPage) {
                return super.onKeyDown(keyCode, event)
            }
            if (!showRewardDialogIfNeeded()) {
                showAchievementDialog()
                handleBackExit()
            } else {
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PromoDialogEvent) {
        PromoDialog.show(
            supportFragmentManager,
            false
        )
    }

    /**
     * Stores the pages for showAchievementDialog; no dialog opens until a back press.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AchievementEvent) {
        currentAchievement = event.currentPage
        nextAchievement = event.nextPage
    }
}
