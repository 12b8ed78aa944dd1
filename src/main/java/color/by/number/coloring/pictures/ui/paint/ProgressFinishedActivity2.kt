package color.by.number.coloring.pictures.ui.paint

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.core.app.ShareCompat
import androidx.lifecycle.lifecycleScope
import ad.mediation.AdManager
import app.core.AdSettings2
import app.core.KvStore
import app.data.FinishInfo
import app.callbacks.RecommendImageAdapter
import app.data.RegionCache
import app.dialog2.FreeExperienceNoAdDialog
import app.dialog2.ShareDialog
import app.paint.EventTracker
import app.paint.callbacks.CollectionPuzzleConsumer
import app.paint.callbacks.FinishedJigsawConsumer
import app.paint.callbacks.FinishedRegionConsumer
import app.paint.callbacks.LoadCoverImageJob
import app.paint.callbacks.ImageRequestBuilder
import app.paint.callbacks.ProgressActivity2PermissionCallback
import app.paint.callbacks.RecommendListCoroutine
import app.paint.callbacks.checkDownloadImageInfoCoroutine
import base.BaseActivity
import bindings.ActivityProgressFinished2Binding
import cache.CacheImageLoader
import color.by.number.coloring.pictures.ColorPaintApplication
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.AchievementData
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.db.bean.RegionInfo
import color.by.number.coloring.pictures.ui.ach.AchievementDialogActivity
import com.hjq.permissions.XXPermissions
import com.jakewharton.rxbinding4.view.clicks
import com.trello.rxlifecycle4.LifecycleTransformer
import com.trello.rxlifecycle4.android.ActivityEvent
import com.trello.rxlifecycle4.android.RxLifecycleAndroid
import event.AchievementEvent
import event.ImageFinishedEvent
import event.ImageRefreshEvent
import event.ShowRateDialogEvent
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import network.ApiClient
import network.ResponseTransformer
import org.greenrobot.eventbus.EventBus
import analytics.AnalyticsLogger
import app.billing.GooglePayHelper
import com.android.billingclient.api.Purchase
import event.DiamondUpdateEvent
import wallet.DiamondWallet
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import task.TaskRecorder

/**
 * The page of a finished picture: the picture (with the replay of its painting), saving it to the gallery, sharing
 * it, resetting it, the daily challenge's progress, for a picture of a collection event how many of the
 * event's pictures are done, and other pictures to paint. Opened when the last region is painted and from a finished picture's tile.
 */
@SuppressLint("CheckResult")
class ProgressFinishedActivity2 : BaseActivity(), GooglePayHelper.PurchaseListener,
    ImageRequestBuilder.ImageListCallback {

    companion object {
        @JvmField
        val launcher = Launcher()

        fun start(context: Context, image: ImageBean, isFromPaintPage: Boolean) {
            launcher.start(context, image, isFromPaintPage)
        }
    }

    class Launcher {
        /** isFromPaintPage: the picture was just finished in the painter. */
        fun start(context: Context, image: ImageBean, isFromPaintPage: Boolean) {
            val intent = Intent(context, ProgressFinishedActivity2::class.java)
            intent.putExtra("imageBean", image)
            intent.putExtra("isFromPaintPage", isFromPaintPage)
            context.startActivity(intent)
        }
    }

    @JvmField
    var binding: ActivityProgressFinished2Binding? = null
    val rootView: ActivityProgressFinished2Binding
        get() = binding!!

    @JvmField
    var imageBean: ImageBean? = null
    @JvmField
    var isFromPaintPage = false
    /** Set when the page closes through its own buttons: it then closes without the shared-element return. */
    @JvmField
    var hasSharedTransition = false
    /** The gift of the daily challenge is ready (2 pictures painted today) and not yet taken. */
    @JvmField
    var isProgress2Animated = false
    @JvmField
    var isChallenge2Rewarded = false
    /** The painted regions, in the order the replay shows them. */
    @JvmField
    var regionInfos: List<RegionInfo> = ArrayList()

    /** The network is there: the still picture is shown rather than the stored animation. */
    var isPageReady = false
    /** Saved and shared pictures carry no watermark. */
    var isPaintDone = false
    var imageBytes: ByteArray? = null
    var loadDisposable: Disposable? = null
    var subscription: Disposable? = null
    val stateHolder = RegionCache(0)
    val eventRecorder = FinishInfo()
    val bottomPaddingPx = lazy(LazyThreadSafetyMode.NONE) {
        resources.getDimension(R.dimen.dp_16)
    }
    private var puzzleSubscription: Disposable? = null
    private var currentAchievement: AchievementData.AchievementPageBean? = null
    private var nextAchievement: AchievementData.AchievementPageBean? = null
    private val lifecycleSubject = BehaviorSubject.create<ActivityEvent>()
    private val rewardTracker = TaskRecorder(0)
    /** Other pictures to paint, as the API recommends them for this one. */
    val recommendAdapter = RecommendImageAdapter(this)

    /** Ends a stream when this page is destroyed. */
    fun lifecycleEvent(): LifecycleTransformer<Any> = RxLifecycleAndroid.bindActivity(lifecycleSubject)

    override fun onCreate(savedInstanceState: Bundle?) {
        lifecycleSubject.onNext(ActivityEvent.CREATE)
        super.onCreate(savedInstanceState)
    }

    override fun createContentView(): View {
        val binding = ActivityProgressFinished2Binding.inflate(layoutInflater)
        this.binding = binding
        return binding.root
    }

    override fun initData() {
        val bean = intent.getSerializableExtra("imageBean") as? ImageBean
        if (bean == null) {
            finish()
            return
        }
        imageBean = bean
        isFromPaintPage = intent.getBooleanExtra("isFromPaintPage", false)
        supportPostponeEnterTransition()
        lifecycleScope.launch(Dispatchers.IO) {
            LoadCoverImageJob(this@ProgressFinishedActivity2, bean).run()
        }
        // A picture of a collection event shows how many of the event's pictures are finished.
        if (bean.collectionEventId.isNotEmpty()) {
            rootView.countText.visibility = View.VISIBLE
            puzzleSubscription = ApiClient.getApi().getCollectionEventImages(bean.collectionEventId)
                .compose(ResponseTransformer.transformer())
                .subscribe(CollectionPuzzleConsumer(this, !isFromPaintPage)) { it.printStackTrace() }
        } else {
            rootView.countText.visibility = View.GONE
        }
        if (isFromPaintPage) {
            recordDailyChallenge()
            // the tiles draw the finished artwork now, not the progress last left
            CacheImageLoader.remove(bean.id)
            EventBus.getDefault().post(ImageFinishedEvent(bean))
            lifecycleScope.launch(Dispatchers.IO) {
                rewardTracker.onImageFinished(bean)
            }
        }
        rootView.recyclerView.adapter = recommendAdapter
        lifecycleScope.launch(Dispatchers.IO) {
            RecommendListCoroutine(bean, this@ProgressFinishedActivity2).execute()
        }
    }

    override fun onImagesLoaded(imageBeans: List<ImageBean>) {
        recommendAdapter.setList(imageBeans)
    }

    override fun initView() {
        if (imageBean == null) return
        rootView.continueBtn.visibility = if (isFromPaintPage) View.VISIBLE else View.GONE
        rootView.ivBack.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe(FinishedJigsawConsumer(this, 0))
        rootView.continueBtn.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe(FinishedJigsawConsumer(this, 0))
        rootView.saveBtn.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe(FinishedJigsawConsumer(this, 1))
        rootView.shareBtn.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe(FinishedRegionConsumer(this, 1))
        // Reset asks first; confirmed, the picture is cleared and opened again in the painter.
        rootView.resetBtn.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe(androidx.room.rxjava3.a_2(this, this, 1))
        rootView.challengeLayout.rewardView.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(FinishedJigsawConsumer(this, 2))
    }

    /**
     * Counts the finished picture (paint_count, and today's challenge in daily_paint_sum<yyyyMMdd>); at two pictures
     * today the challenge's gift is ready until taken.
     */
    private fun recordDailyChallenge() {
        val prefs = KvStore.getInstance()
        val paintCount = prefs.getInt("paint_count", 0) + 1
        prefs.putInt("paint_count", paintCount)
        // From the second finished picture on, leaving the page may show the exit ad.
        if (paintCount >= 2) {
            prefs.putBoolean("is_old_user", true)
        }
        // The ad-free trial is offered once, from the fifth finished picture on, while it has not started.
        if (!ColorPaintApplication.isSubscribed && paintCount >= 5 && !prefs.getBooleanOrDefault("show_free_experience_no_ad", false)
            && prefs.getLong("free_experience_no_ad_start_time", -1L) == -1L) {
            FreeExperienceNoAdDialog.show(supportFragmentManager)
        }
        val today = AdSettings2.formatDate(SimpleDateFormat("yyyyMMdd"))
        val count = prefs.getInt("daily_paint_sum$today", 0) + 1
        prefs.putInt("daily_paint_sum$today", count)
        isChallenge2Rewarded = prefs.getBooleanOrDefault("is_daily_challenge_rewarded_2$today", false)
        rootView.challengeLayout.root.visibility = View.VISIBLE
        rootView.challengeLayout.progressBar.max = 2
        rootView.challengeLayout.progressBar.progress = minOf(count, 2)
        rootView.challengeLayout.tvProgress.text = "${minOf(count, 2)}/2"
        isProgress2Animated = count >= 2 && !isChallenge2Rewarded
        rootView.challengeLayout.rewardView.visibility = if (isProgress2Animated) View.VISIBLE else View.GONE
    }

    /** Offers the daily challenge's gift once it is ready; true when the gift was offered. */
    fun tryShowRewardDialog(): Boolean {
        if (!isProgress2Animated) return false
        FinishedJigsawConsumer(this, 2).accept(Unit)
        return true
    }

    /** Opens the achievement that this picture completed, if any. */
    fun showRewardDialog() {
        val current = currentAchievement ?: return
        val intent = Intent(this, AchievementDialogActivity::class.java)
        intent.putExtra("currentPageBean", current)
        if (nextAchievement != null) {
            intent.putExtra("nextPageBean", nextAchievement)
        }
        startActivity(intent)
    }

    /**
     * Leaves the page after a finished painting; from the second finished picture on, a user who has no
     * subscription and is not in the 30-minute ad-free time sees the exit ad.
     */
    fun handleExit() {
        val prefs = KvStore.getInstance()
        if (prefs.getBooleanOrDefault("is_old_user", false) && !ColorPaintApplication.isSubscribed) {
            val freeTime = prefs.getLong("free_experience_no_ad_start_time", -1)
            if (freeTime == -1L || AdSettings2.elapsedSince(freeTime) >= 1800000L) {
                AdManager.instance.showAd("imageExit")
            }
        }
        // the lists showing the picture draw it finished, as the progress page's back does
        imageBean?.let { EventBus.getDefault().post(ImageRefreshEvent(it)) }
        closePage()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AchievementEvent) {
        // Kept until the page is left, when showRewardDialog opens it.
        currentAchievement = event.currentPage
        nextAchievement = event.nextPage
    }

    /** Saves the picture to the gallery, once it is downloaded and the storage permission is given. */
    fun saveImage() {
        if (EventTracker.instance == null) {
            EventTracker.instance = EventTracker()
        }
        val params = Bundle()
        params.putString("imageKey", imageBean?.key)
        EventTracker.instance?.logEvent("image_save", params)
        lifecycleScope.launch(Dispatchers.Main) {
            checkDownloadImageInfoCoroutine(this@ProgressFinishedActivity2) {
                XXPermissions.with(this@ProgressFinishedActivity2)
                    .permission("android.permission.READ_MEDIA_IMAGES", "android.permission.WRITE_EXTERNAL_STORAGE")
                    .request(ProgressActivity2PermissionCallback(this@ProgressFinishedActivity2))
            }
        }
    }

    /** Offers sharing the picture (or its painting video), once it is downloaded. */
    fun showShareDialog() {
        if (EventTracker.instance == null) {
            EventTracker.instance = EventTracker()
        }
        val params = Bundle()
        params.putString("imageKey", imageBean?.key)
        EventTracker.instance?.logEvent("image_share", params)
        lifecycleScope.launch(Dispatchers.Main) {
            checkDownloadImageInfoCoroutine(this@ProgressFinishedActivity2) {
                if (!isFinishing) {
                    ShareDialog(imageBean, this@ProgressFinishedActivity2, isPaintDone, FinishedActionListener(this@ProgressFinishedActivity2)).show()
                }
            }
        }
    }

    fun shareImage(uri: Uri) {
        val shareIntent = ShareCompat.IntentBuilder(this)
            .setType("image/*")
            .setText(getString(R.string.app_name))
            .setStream(uri).intent
        // The grant lets the receiving app read the stream it is handed.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        runOnUiThread {
            if (shareIntent.resolveActivity(packageManager) != null) {
                // Request code 100 is matched in onActivityResult to count the share.
                startActivityForResult(Intent.createChooser(shareIntent, getString(R.string.share_title)), 100)
            }
        }
    }

    fun closePage() {
        if (hasSharedTransition) {
            // Without the transition name, finish does not animate back to the caller's view.
            rootView.coverImage.transitionName = ""
            finish()
        } else {
            try {
                supportFinishAfterTransition()
            } catch (th: Throwable) {
                finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 || requestCode == 101) {
            val prefs = KvStore.getInstance()
            if (!prefs.getBooleanOrDefault("evaluated_score", false)) {
                EventBus.getDefault().post(ShowRateDialogEvent())
            }
            val key = "sharing_rewards" + AdSettings2.formatDate(SimpleDateFormat("yyyyMMdd"))
            prefs.putInt(key, prefs.getInt(key, 0) + 1)
            lifecycleScope.launch(Dispatchers.IO) {
                rewardTracker.complete(3)
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && imageBean != null) {
            FinishedJigsawConsumer(this, 0).accept(Unit)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY)
        super.onDestroy()
        puzzleSubscription?.dispose()
        loadDisposable?.dispose()
        subscription?.dispose()
        binding?.finishAnimView?.release()
    }

    /** The store's billing helper while a diamond pack bought from the recommended list's store dialog is pending. */
    var payHelper: GooglePayHelper? = null

    /** A diamond pack bought from the store dialog (PurchaseCallback): its diamonds, as the other pages grant them. */
    override fun onPurchase(purchase: Purchase) {
        purchase.products.forEach {
            when (it) {
                "diamond200" -> DiamondWallet.addDiamonds(purchase.quantity * 200).also { AnalyticsLogger.logPurchase(true, 0.99, "diamond200") }
                "diamond900" -> DiamondWallet.addDiamonds(purchase.quantity * 720).also { AnalyticsLogger.logPurchase(true, 2.99, "diamond900") }
                "diamond_100" -> DiamondWallet.addDiamonds(purchase.quantity * 100).also { AnalyticsLogger.logPurchase(true, 0.49, "diamond_100") }
                else -> return@forEach
            }
            EventBus.getDefault().post(DiamondUpdateEvent())
        }
    }
}
