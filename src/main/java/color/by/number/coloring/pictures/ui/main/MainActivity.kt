/*
 * Hosts the four-tab home screen and acts as the hub for app-wide EventBus events, ad callbacks
 * and startup checks. Creation registers with EventBus, reads intent extras and starts the
 * permission, push token, consent and billing checks. It then loads stored flags and achievement
 * data on a background coroutine and switches to the main thread to build the tab indicator, show
 * the first tab and show startup dialogs. Image-open requests pass through VIP, lock and ad gates
 * before reaching PaintActivity. Ad listeners registered once ads are ready turn closed or failed
 * ads into reward events or wallet credits. Fields such as pendingImage, pendingCoin and
 * pendingDiamond carry state from an event to a later ad callback, so the event must arrive before
 * that ad closes.
 */
package color.by.number.coloring.pictures.ui.main

import app.core.AdSettings2

import adsdk.AdReadyEvent
import ad.mediation.AdCallback
import ad.mediation.AdManager
import ads.ConsentFlowCallback
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import base.BaseActivity
import app.billing.SubStateSetupListener
import app.billing.SubStateHelper
import reward.BrushRewardEvent
import color.by.number.coloring.pictures.ColorPaintApplication
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.AchievementData
import color.by.number.coloring.pictures.bean.AdvertisingBean
import color.by.number.coloring.pictures.bean.BonusBean
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.download.DownloadHelper
import color.by.number.coloring.pictures.service.ExpireFreeTrialService
import color.by.number.coloring.pictures.ui.paint.PaintActivity
import com.android.billingclient.api.Purchase
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hjq.permissions.XXPermissions
import common.ConsentHolder
import wallet.DiamondWallet
import app.files.FileUtils
import config.FeatureConfigHolder
import core.AppGlobals
import app.core.KvStore
import app.core.TimingRegistry
import core.TraceHelper
import databinding.ActivityMainBinding
import app.dialog2.CenterDialog
import app.dialog2.FreeTrialDialog
import app.dialog2.ImageUnlockDialog
import app.dialog2.RatingDialog
import app.dialog2.RewardDialog
import app.dialog2.ShowDialogConsumer
import app.dialog2.DisclaimerDialog
import app.dialog2.SyncPromptDialog
import dialog.PromoDialog
import dialog.VipDailyRewardDialog
import event.AchievementEvent
import event.AchievementProgressEvent
import event.BackgroundAdEvent
import event.DiamondUpdateEvent
import event.DailyTaskRewardEvent
import event.FreeTrialExpiredEvent
import event.PaintAllEvent
import event.OpenImageEvent
import event.RewardAdEvent
import event.ShowRateDialogEvent
import event.SwitchTabEvent
import event.RemoveWatermarkEvent
import app.ui.EventListFragment
import app.melvenix.ExploreFragment
import app.dialog.PreloadAchievementIconCallback
import app.dialog.BonusDismissListener
import app.dialog.TabTitleAdapter
import app.dialog.MainPermissionCallback
import app.dialog.MainViewModel
import app.dialog.ProductInfoCoroutine
import app.dialog.showImageBonusCoroutine as showImageBonus
import userimage.UserImageHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import library.LibraryFragment
import app.mine.MineFragment
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import push.PushTokenManager
import reward.AdFreeRewardEvent
import event.DailyRewardEvent
import reward.HintRewardEvent
import analytics.Analytics
import thirdparty.ThirdPartySdk
import app.toast.makeToast
import app.paint.EventTracker
import app.paint.ImageTagUtils
import app.paint.UserTypeHolder
import wallet.CoinWallet
import app.data.ImageInfoRepository
import task.TaskRecorder
import java.text.SimpleDateFormat
import java.util.Date
import com.blankj.utilcode.util.LogUtils
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable

class MainActivity : BaseActivity() {

    companion object {
        /**
         * Companion-level state, so it is shared by every instance and survives recreation of the
         * activity; each value stays empty until initView assigns it.
         */
        var x: String = ""
        var y: String = ""

        /** The picture an advertising link asked for (x) and the library label from the feature config (y). */
        val advertisingImageId: String get() = x
        val guideLabel: String get() = y

        /** Java callers reach the companion as MainActivity.companion. */
        @JvmField
        val companion = this
    }

    /**
     * Assigned inside inflateContentView, so reading it before the view is inflated throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityMainBinding
    /**
     * Stays null until the background load in initView finishes; achievement progress events that
     * arrive earlier find nothing and post nothing.
     */
    var achievements: List<AchievementData>? = null
    var isAchievementIconPreloaded = false
    var bonusBean: BonusBean? = null
    var isServiceProtocolAccepted = false
    /**
     * Set when the disclaimer is about to show, so the VIP reward block in the same pass credits
     * silently instead of stacking a second dialog.
     */
    var isServiceProtocolShowing = false
    /**
     * Loaded from KvStore in initView; a value of 0 or less lets a failed "imageExit" ad arm
     * subscribePending once.
     */
    var subscribeDialogPushCounts = 0
    /**
     * Armed by DrawPageListener and consumed in onResume, which shows PromoDialog and persists the
     * count as 1.
     */
    var subscribePending = false

    /**
     * Set by each OpenImageEvent and read when an "unlockImage" ad closes, so it always refers to
     * the most recently requested image.
     */
    var pendingImage: ImageBean? = null
    /**
     * pendingCoin and pendingDiamond are filled by RewardAdEvent and credited when a "store" ad
     * closes; nothing resets them after crediting.
     */
    var pendingCoin: Int = 0
    var pendingDiamond: Int = 0
    var isOldUser = false
    var currentTab = -1
    /**
     * Fallback target when an "imageEnter" ad fails, so the user still reaches the picture they
     * tapped.
     */
    var lastImage: ImageBean? = null
    /**
     * Timestamp of the last back press that showed the exit toast; it starts at 0, so the first
     * press always shows the toast.
     */
    var lastBackPressTime = 0L

    val imageRepository = ImageInfoRepository()
    /**
     * Receives record(1) at most once per day, guarded by the dated "is_daily_sign" key in
     * initView.
     */
    val dailySignTracker = TaskRecorder(0)

    /**
     * Stores the binding as a side effect before returning its root, so binding is usable by any
     * code that runs after this call.
     */
    override fun inflateContentView(): View = ActivityMainBinding.inflate(layoutInflater).apply { binding = this }.root

    /**
     * 首次创建activity时调用
     */
    override fun initView() {
        // Paired with unregister in onDestroy; because AdReadyEvent is a sticky subscription, an
        // already posted AdReadyEvent is delivered right after this call.
        EventBus.getDefault().register(this)
        handleBonusIntent()
        // Extras of any other type are ignored, and x keeps its earlier value when no
        // AdvertisingBean is present.
        intent.getSerializableExtra("advertisingBean")?.let {
            if (it is AdvertisingBean) {
                x = it.imageId
            }
        }

        val magicIndicator: MagicIndicator = findViewById(R.id.magicIndicator)
        // Requests the runtime notification permission; MainPermissionCallback receives the
        // result.
        XXPermissions.with(this).permission("android.permission.POST_NOTIFICATIONS").request(MainPermissionCallback(this))

        // 推送 token
        val pushManager = PushTokenManager.instance
        // The uuid is restored from KvStore before the upload check below, so that check sees the
        // stored value.
        if (pushManager.uuid.isEmpty()) {
            pushManager.uuid = KvStore.getInstance().getString("uuid")
        }
        if (pushManager.needUploadToken()) {
            // Fetches the messaging token asynchronously; the task result, success or failure,
            // goes to onTokenResult.
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task -> pushManager.onTokenResult(task) }
        }

        // 用户隐私同意 (UMP)
        val adManager = AdManager.instance
        // Skipped entirely once "is_ump_obtained" is stored; ConsentHolder keeps the
        // ConsentInformation for code outside this class.
        if (!KvStore.getInstance().getBoolean("is_ump_obtained", false)) {
            Analytics.report("initUMP", null)
            val consentCallback = ConsentFlowCallback(adManager, this)
            val parameters = ConsentRequestParameters.Builder().build()
            val consentInformation: ConsentInformation = UserMessagingPlatform.getConsentInformation(this)
            ConsentHolder.consentInformation = consentInformation
            // On success the form is loaded and shown only if required; on failure the error goes
            // straight to onConsentFormDismissed, so one callback handles both outcomes.
            consentInformation.requestConsentInfoUpdate(
                this,
                parameters,
                { UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, consentCallback) },
                { error -> consentCallback.onConsentFormDismissed(error) },
            )
        }

        // Disk reads and JSON parsing run on Dispatchers.Default; all view work below switches
        // back to the main thread through withContext.
        lifecycleScope.launch(Dispatchers.Default) {
            try {
                // Failures are logged and swallowed so the rest of the setup still runs.
                UserImageHelper.instance.checkData()
            } catch (e: Throwable) {
                e.printStackTrace()
                LogUtils.log(LogUtils.V, "error", e.message)
            }

            // 获取远程配置值
            val guideLabel = FeatureConfigHolder.instance.get("guideLabel")
            // Non-String config values are ignored, leaving y unchanged.
            if (guideLabel is String) {
                y = guideLabel
            }

            subscribeDialogPushCounts = KvStore.getInstance().getInt("subscribe_dialog_push_counts", 0)
            isServiceProtocolAccepted = KvStore.getInstance().getBoolean("service_protocol_i_know", false)
            isAchievementIconPreloaded = KvStore.getInstance().getBoolean("is_preloaded_achievement_icon", false)

            isOldUser = UserTypeHolder.isOldUser()
            // The key joins "is_daily_sign" with the yyyyMMdd date string, so the flag is new each
            // calendar day and the tracker records once per day.
            if (!KvStore.getInstance().getBoolean("is_daily_sign" + AdSettings2.formatDate(SimpleDateFormat("yyyyMMdd")), false)) {
                KvStore.getInstance().putBoolean("is_daily_sign" + AdSettings2.formatDate(SimpleDateFormat("yyyyMMdd")), true)
                dailySignTracker.record(1)
            }
            // 加载成就数据
            val jsonString = assets.open("data_ach.json").bufferedReader().use { reader ->
                reader.readText()
            }
            val gson = Gson()
            // Builds the runtime type List<AchievementData> so Gson returns typed objects rather
            // than generic maps.
            val type = TypeToken.getParameterized(List::class.java, AchievementData::class.java).type
            achievements = gson.fromJson(jsonString, type)

            withContext(Dispatchers.Main) {
                val titles = arrayOf(
                    resources.getString(R.string.main_tab_library),
                    resources.getString(R.string.main_tab_explore),
                    resources.getString(R.string.main_tab_events),
                    resources.getString(R.string.main_tab_mine),
                )
                val commonNavigator = CommonNavigator(this@MainActivity)
                commonNavigator.setAdjustMode(true)
                commonNavigator.setAdapter(TabTitleAdapter(titles, this@MainActivity, magicIndicator))
                magicIndicator.setNavigator(commonNavigator)
                // The first tab appears only after the background work above completes, because
                // this call runs in the same coroutine.
                selectTab(0)

                // 预加载成就图标
                if (!isAchievementIconPreloaded) {
                    // Creates the shared DownloadHelper lazily and starts the icon preload into
                    // the "achievement" directory, but only while the stored preload flag is
                    // false.
                    if (DownloadHelper.instance == null) {
                        DownloadHelper.instance = DownloadHelper()
                    }
                    DownloadHelper.instance?.let {
                        val path = FileUtils.getDir(this@MainActivity, "achievement")
                        it.start(PreloadAchievementIconCallback(path))
                    }
                }

                // 服务协议
                if (!isServiceProtocolAccepted) {
                    isServiceProtocolShowing = true
                    if (!isFinishing) {
                        val fragmentManager = supportFragmentManager
                        // Reuses a DisclaimerDialog already attached under the tag, otherwise
                        // creates one; the lookup runs on a new thread and ShowDialogConsumer
                        // shows the dialog on the main thread.
                        Observable.just(fragmentManager).map { (it.findFragmentByTag("ServiceProtocolDialog") as DisclaimerDialog?) ?: DisclaimerDialog() }
                            .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(ShowDialogConsumer(fragmentManager, 3))
                    }
                    ThirdPartySdk.init(AppGlobals.application)
                }

                // VIP 每日奖励
                if (ColorPaintApplication.isVip) {
                    // The key is "vip_daily_reward" plus the yyyyMMdd date, so at most one reward
                    // is tied to each day.
                    val date = SimpleDateFormat("yyyyMMdd").format(Date())
                    if (!KvStore.getInstance().getBoolean("vip_daily_reward$date", false)) {
                        // While the disclaimer is showing, 50 diamonds are credited directly and
                        // the day is marked; the dialog branch below does not mark the day itself.
                        if (isServiceProtocolShowing) {
                            KvStore.getInstance().putBoolean("vip_daily_reward$date", true)
                            DiamondWallet.addDiamonds(50)
                            EventBus.getDefault().post(DiamondUpdateEvent())
                        } else {
                            val fragmentManager = supportFragmentManager
                            // A destroyed FragmentManager ends the block early. The dialog is
                            // shown only when no fragment has the tag or the tagged one is not
                            // added, and any exception is printed instead of thrown.
                            runCatching {
                                if (fragmentManager.isDestroyed) {
                                    return@runCatching
                                }
                                val tag = VipDailyRewardDialog::class.java.simpleName
                                val fragment = fragmentManager.findFragmentByTag(tag)
                                if (fragment == null) {
                                    VipDailyRewardDialog().safeShow(fragmentManager, tag)
                                } else if (!fragment.isAdded) {
                                    (fragment as VipDailyRewardDialog).safeShow(fragmentManager, tag)
                                }
                            }.exceptionOrNull()?.printStackTrace()
                        }
                    }
                }
            }
        }

        // 查询订阅状态
        val billingHelper = SubStateHelper(this)
        TraceHelper.mark("purchase_conn")
        // The listener receives VIP status, a success flag and the purchases; on failure nothing
        // is written, so the stored VIP state and flag keep their previous values.
        billingHelper.billingClient.startConnection(
            SubStateSetupListener(billingHelper) { isVip: Boolean, isSuccess: Boolean, purchasesList: List<Purchase> ->
                if (isSuccess) {
                    ColorPaintApplication.setVip(isVip)
                    // The flag is rewritten on every successful query and is true only when an
                    // auto-renewing purchase lists that product, so a lapsed purchase clears it.
                    val purchase = purchasesList.firstOrNull { it.isAutoRenewing && it.products.contains("sub.yearly_2") }
                    if (purchase != null) {
                        LogUtils.log(LogUtils.V, "SubState", "已经订阅过19.9优惠活动")
                        KvStore.getInstance().putBoolean("product_sub_yearly_XMas", true)
                    } else {
                        KvStore.getInstance().putBoolean("product_sub_yearly_XMas", false)
                    }
                }
            },
        )

        // viewModelScope keeps the product query alive across configuration changes, unlike
        // lifecycleScope.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            ProductInfoCoroutine.execute()
        }

        lifecycleScope.launch {
            // If the activity is destroyed within the 3000 ms delay, the coroutine is cancelled
            // and no automatic sync starts; a stored manual-sync flag also suppresses it.
            delay(3000)
            if (!KvStore.getInstance().getBoolean("ManuallySyncCloudData", false)) {
                LogUtils.log(LogUtils.V, "Login", "延迟3秒请求storage数据")
                viewModel.syncCloudData(false, null, null)
            }
        }

        lifecycleScope.launch {
            // Collects for the life of the activity; negative values are ignored, and each value
            // of 0 or more shows the sync prompt with the stored last update time, or an empty
            // string.
            viewModel.cloudSyncFlow.collect {
                if (it >= 0) {
                    val time = KvStore.getInstance().getString("storage_last_update_time", "")
                    LogUtils.log(LogUtils.V, "Login", "上次更新时间为：$time")
                    SyncPromptDialog.show(
                        supportFragmentManager,
                        time,
                        SyncConfirmAction(this@MainActivity),
                        SyncCancelAction(this@MainActivity),
                        true,
                    )
                }
            }
        }
    }

    /**
     * 处理Bonus Intent
     */
    fun handleBonusIntent() {
        // 进入主页时间
        KvStore.getInstance().putLong("enterHomeTime", System.currentTimeMillis())
        // Runs from initView and onNewIntent. Type 0 shows an image bonus on an IO coroutine. Type
        // 1 shows a RewardDialog unless that link's flag is set or the activity is finishing,
        // otherwise the welcome dialog. Other types do nothing.
        val bonusExtra = intent.getSerializableExtra("bonusBean")
        if (bonusExtra != null) {
            // A failed cast leaves result failed and nothing is shown; bonusBean then keeps its
            // previous value.
            val result = runCatching { bonusBean = bonusExtra as BonusBean }
            if (result.isSuccess) {
                bonusBean?.let {
                    when (it.type) {
                        0 -> lifecycleScope.launch(Dispatchers.IO) { showImageBonus(it, this@MainActivity) }
                        1 -> {
                            // The key is per link, so a linkId of 42 checks
                            // "bonus_tips_diamond42"; once that flag is set, the welcome dialog
                            // replaces the reward dialog.
                            if (!KvStore.getInstance().getBoolean("bonus_tips_diamond" + it.linkId, false) && !isFinishing) {
                                RewardDialog(this, it.tip, it.diamond).apply {
                                    setOnDismissListener(BonusDismissListener(it, this))
                                }.show()
                            } else {
                                showWelcomeDialog()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun bindListeners() {}

    /**
     * The mainOnCreate span brackets super.onCreate, so it measures everything the base class runs
     * during creation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val timingRegistry = TimingRegistry
        timingRegistry.begin(timingRegistry.mainOnCreate)
        super.onCreate(savedInstanceState)
        timingRegistry.end(timingRegistry.mainOnCreate)
        // 追踪通知点击量
        val pushAction = intent.getStringExtra("daily_push_click")
        // Only extras that start with "daily_push" match, case-sensitively, and each match logs
        // one click event.
        if (pushAction != null && pushAction.startsWith("daily_push", false)) {
            // Creates the shared EventTracker lazily before logging.
            if (EventTracker.instance == null) {
                EventTracker.instance = EventTracker()
            }
            EventTracker.instance?.logEvent("notification_click_local", Bundle())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the register call in initView so a destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showFreeTrialExpiredDialog(event: FreeTrialExpiredEvent) {
        // Runs on the main thread because fragment transactions must happen there.
        FreeTrialDialog.show(supportFragmentManager, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AchievementProgressEvent) {
        // Finds the achievement with the event's pid and posts the page whose targetProgress
        // equals progress exactly, along with the page after it. With targets 10, 50 and 100,
        // progress 50 posts pages 50 and 100, progress 100 posts page 100 with null, and progress
        // 30 posts nothing.
        val pid = event.pid
        val progress = event.progress
        LogUtils.log(LogUtils.V, "-------asd", "pid = $pid  progress = $progress")
        var pageBeanclient: AchievementData.AchievementPageBean? = null
        var nextClear: AchievementData.AchievementPageBean? = null
        achievements?.firstOrNull { pid == it.pid }?.let {
            for (index in 0 until it.pageList.size) {
                val page = it.pageList[index]
                if (page.targetProgress == progress) {
                    pageBeanclient = page
                    if (index < it.pageList.size - 1) {
                        nextClear = it.pageList[index + 1]
                    }
                    break
                }
            }
        }
        pageBeanclient?.let {
            EventBus.getDefault().post(AchievementEvent(it, nextClear))
        }
    }

    /**
     * A press more than 2000 ms after the last toast shows the toast again and restarts the
     * window; a press within 2000 ms finishes. Presses at 0, 1500 and 4000 ms give toast, exit.
     * Returning true consumes the key, so default back handling never runs.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // 两次返回键间隔超过2秒时只提示，否则退出
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastBackPressTime > 2000) {
                makeToast(this, R.string.press_back_again, Toast.LENGTH_SHORT).show()
                lastBackPressTime = currentTime
            } else {
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // 追踪通知点击量
        val pushAction = intent.getStringExtra("daily_push_click")
        if (pushAction != null && pushAction.startsWith("daily_push", false)) {
            if (EventTracker.instance == null) {
                EventTracker.instance = EventTracker()
            }
            EventTracker.instance?.logEvent("notification_click_local", Bundle())
        }
        // handleBonusIntent reads the activity's intent property, so setIntent must come first or
        // the old extras would be handled again.
        setIntent(intent);
        handleBonusIntent()
    }

    override fun onResume() {
        super.onResume()

        // Shows the promo that a failed "imageExit" ad armed, and stores the count as 1. The tag
        // lookup keeps a second copy from being added.
        if (subscribePending) {
            subscribePending = false
            KvStore.getInstance().putInt("subscribe_dialog_push_counts", 1)
            if (!isDestroyed && !isFinishing) {
                val fm = supportFragmentManager
                val dialog = PromoDialog()
                val tag = "SubscribeDialog"
                if (!dialog.isAdded && fm.findFragmentByTag(tag) == null) {
                    dialog.safeShow(fm, tag)
                }
            }
        }
        // 免费体验倒计时检查
        val freeTrialReceivedTime = KvStore.getInstance().getLong("free_experience_no_ad_start_time", -1L)
        // A stored value of -1 means no free trial was started. An elapsed value in [5, 1800000)
        // starts ExpireFreeTrialService. Any other value shows FreeTrialDialog unless
        // "show_free_trial_expired_dialog" is set. For example, 1000 starts the service while 2 or
        // 1800000 takes the dialog path.
        if (freeTrialReceivedTime != -1L) {
            // 计算耗时
            val cost = AdSettings2.elapsedSince(freeTrialReceivedTime)
            val curr = System.currentTimeMillis()
            LogUtils.log(
                2,
                "xxxxxxxxxxxx",
                " curr = $curr freeTrialReceivedTime = $freeTrialReceivedTime  gap = $cost"
            )
            if (cost < 1800000L && cost >= 5L) {
                val intent = Intent(this, ExpireFreeTrialService::class.java)
                startService(intent)
            } else if (!KvStore.getInstance().getBoolean("show_free_trial_expired_dialog", false)) {
                FreeTrialDialog.show(supportFragmentManager, true)
            }
        }
    }

    /**
     * Runs its body once per needRecordStartup and clears that flag. Startup phases are derived
     * from TimingRegistry spans and logged as "startup_finish".
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            if (ColorPaintApplication.needRecordStartup) {
                val timingRegistry = TimingRegistry
                timingRegistry.begin(timingRegistry.mainWindowFocus)
                ColorPaintApplication.needRecordStartup = false
                timingRegistry.end(timingRegistry.mainWindowFocus)
                var bundle: Bundle? = null
                val coldLauncher = ColorPaintApplication.isColdLaunch
                val startup = Bundle()
                // Gap between the end of attach and the start of application onCreate, which is
                // where content providers run.
                val providerCost = timingRegistry.appOnCreate.beginTime - timingRegistry.appAttach.endTime
                val appAttachBaseContext =
                    timingRegistry.appAttach.endTime - timingRegistry.appAttach.beginTime
                val appOnContext = timingRegistry.appOnCreate.endTime - timingRegistry.appOnCreate.beginTime
                val splashOnContext = timingRegistry.splashOnCreate.endTime - timingRegistry.splashOnCreate.beginTime
                val mainOnContext = timingRegistry.mainOnCreate.endTime - timingRegistry.mainOnCreate.beginTime
                // The mainWindowFocus span brackets only the flag write, so this value measures
                // from the start of main onCreate to focus.
                val windowFocusCost = timingRegistry.mainWindowFocus.endTime - timingRegistry.mainOnCreate.beginTime
                val app2SplashOnContext = timingRegistry.splashOnCreate.beginTime - timingRegistry.appAttach.beginTime
                // Cold launches count from the application attach; warm launches count from
                // warmStart. With attach at 1000 and focus end at 4000, a cold cost is 3000.
                val cost =
                    if (coldLauncher) timingRegistry.mainWindowFocus.endTime - timingRegistry.appAttach.beginTime
                    else timingRegistry.mainWindowFocus.endTime - timingRegistry.warmStart.beginTime
                // Values above 30000, at or below 0, or with splash starting no later than attach
                // are discarded. The registry is reset either way, and bundle stays null so
                // nothing is logged.
                if (cost > 30000L || cost <= 0 || app2SplashOnContext <= 0) {
                    timingRegistry.reset()
                } else {
                    startup.putBoolean("coldLauncher", coldLauncher)
                    startup.putLong("providerCost", providerCost)
                    startup.putLong("appAttachBaseContext", appAttachBaseContext)
                    startup.putLong("appOnContextCost", appOnContext)
                    startup.putLong("splashOnContextCost", splashOnContext)
                    startup.putLong("mainOnContextCost", mainOnContext)
                    startup.putLong("main2windowFocusCost", windowFocusCost)
                    startup.putLong("app2SplashOnContext", app2SplashOnContext)
                    startup.putLong("cost", cost)
                    bundle = startup
                    timingRegistry.reset()
                }
                if (EventTracker.instance == null) {
                    EventTracker.instance = EventTracker()
                }
                if (EventTracker.instance != null && bundle != null) {
                    EventTracker.instance?.logEvent("startup_finish", bundle)
                }
            }
        }
    }

    @Subscribe
    fun showRateDialog(event: ShowRateDialogEvent) {
        // EventBus allows cancelEventDelivery only in POSTING mode, which this default
        // subscription uses; lower-priority subscribers then do not receive the event.
        EventBus.getDefault().cancelEventDelivery(event)
        val isEvaluatedScore = KvStore.getInstance().getBoolean("evaluated_score", false)
        if (!isEvaluatedScore) {
            RatingDialog.show(this)
        }
    }

    /**
     * 展示欢迎对话框
     */
    fun showWelcomeDialog() {
        // Guards against showing a dialog on a finishing or destroyed window.
        if (!isFinishing && !isDestroyed) {
            CenterDialog(this).show()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OpenImageEvent) {
        pendingImage = event.imageBean
        val startPaint = event.startPaint
        val context: FragmentActivity? = event.activity

        // VIP users or startPaint requests go straight to painting. Locked video images try the
        // "unlockImage" ad, then "imageEnter", then ImageUnlockDialog. Old users go through the ad
        // gate, and everyone else paints directly.
        pendingImage?.let { imageBean ->
            lastImage = imageBean

            // 标记老用户
            if (!isOldUser) {
                // Refreshed from storage only while false; once true it stays true for this
                // instance.
                isOldUser = KvStore.getInstance().getBoolean("is_old_user", false)
            }
            if (ColorPaintApplication.isVip || startPaint) {
                // 启动绘画
                gotoPaintActivity(this, imageBean)
                return
            }
            // 先检查是否是激励广告
            if (imageBean.video && ImageTagUtils.isLocked(imageBean)) {
                // The unlock dialog is shown only when neither ad could be shown, and only if the
                // event carried an activity.
                if (!AdManager.instance.showAd("unlockImage") &&
                    !AdManager.instance.showAd("imageEnter")
                ) {
                    context?.let {
                        ImageUnlockDialog.show(
                            it,
                            "unlockImg",
                            10,
                            imageBean,
                        )
                    }
                }
                return
            }
            // 老用户广告逻辑
            else if (isOldUser) {
                if (!ImageTagUtils.isAdEnabled()) {
                    gotoPaintActivity(this, imageBean)
                } else {
                    val freeTrialReceivedTime =
                        KvStore.getInstance().getLong("free_experience_no_ad_start_time", -1L)
                    val cost = AdSettings2.elapsedSince(freeTrialReceivedTime)
                    // 免广告体验时间内不弹出
                    if (freeTrialReceivedTime != -1L && cost < 1800000L) {
                        gotoPaintActivity(this, imageBean) {}
                        return
                    }
                    // If the entry ad shows and later fails, DrawPageListener opens lastImage
                    // instead.
                    if (!AdManager.instance.showAd("imageEnter")) {
                        // 没有展示广告时直接启动绘画
                        gotoPaintActivity(this, imageBean) {}
                    }
                }
            } else {
                gotoPaintActivity(this, imageBean)
            }
        }
    }

    // 跳转到绘画界面
    fun gotoPaintActivity(context: Context, bean: ImageBean, action: (() -> Unit)? = null) {
        // The action runs before the intent is built; callers pass an empty lambda when they need
        // no side effect.
        action?.invoke()
        LogUtils.log(LogUtils.V, "PaintStart", "preLoadAndGotoPaintActivity")
        val intent = Intent(context, PaintActivity::class.java)
        intent.putExtra("imageBean", bean)
        intent.putExtra("isGuide", false)
        context.startActivity(intent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BackgroundAdEvent) {
        // Only old users who are not VIP and have ads enabled get the background ad.
        if (isOldUser) {
            if (!ImageTagUtils.isAdEnabled()) {
                return
            }
            if (!ColorPaintApplication.isVip) {
                AdManager.instance.showAd("background")
            }
        }
    }

    /**
     * Handles the "imageExit", "imageEnter" and "background" keys registered in the AdReadyEvent
     * subscriber.
     */
    inner class DrawPageListener : AdCallback {

        override fun onAdFailed(key: String?) {
            // Each failure stamps the time, whatever the key. An "imageExit" failure arms the
            // promo only while the count is 0 or less and sets the count to 1 in memory, and
            // onResume persists it.
            KvStore.getInstance().putLong("enter_draw_pic_page_latest_time", System.currentTimeMillis())
            if (key == "imageExit") {
                if (subscribeDialogPushCounts <= 0) {
                    subscribeDialogPushCounts = 1
                    subscribePending = true
                }
            } else if (key == "imageEnter") {
                lastImage?.let {
                    gotoPaintActivity(this@MainActivity, it) {}
                }
            }
        }

        override fun onAdClosed(key: String?) {}

        override fun loadAd() {}
    }

    /**
     * As a sticky event it is replayed to each new instance on register, so every MainActivity
     * registers its own listeners.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: AdReadyEvent) {
        ColorPaintApplication.isAdReady = true

        // Keys from "hint" through "store" use HintListener for rewards; "imageExit", "imageEnter"
        // and "background" use DrawPageListener for navigation fallbacks.
        AdManager.instance.run {
            register(this@MainActivity, "hint", HintListener())
            register(this@MainActivity, "doubleHints", HintListener())
            register(this@MainActivity, "daily", HintListener())
            register(this@MainActivity, "adFree", HintListener())
            register(this@MainActivity, "brush", HintListener())
            register(this@MainActivity, "unlockImage", HintListener())
            register(this@MainActivity, "magic", HintListener())
            register(this@MainActivity, "watermark", HintListener())
            register(this@MainActivity, "gift", HintListener())
            register(this@MainActivity, "dailyTask", HintListener())
            register(this@MainActivity, "store", HintListener())
            register(this@MainActivity, "imageExit", DrawPageListener())
            register(this@MainActivity, "imageEnter", DrawPageListener())
            register(this@MainActivity, "background", DrawPageListener())
        }
    }

    inner class HintListener : AdCallback {
        override fun onAdClosed(key: String?) {
            // For "store", the amounts come from the last RewardAdEvent; each is credited only
            // when positive, and DiamondUpdateEvent is posted only for coins.
            if (key != null) {
                // A null key is ignored; most keys map to a reward event that other subscribers
                // handle. "unlockImage" unlocks pendingImage and opens it, and "gift" credits 1
                // coin and 6 diamonds.
                when (key) {
                    "unlockImage" -> pendingImage?.let {
                        ImageTagUtils.unlock(it)
                        gotoPaintActivity(this@MainActivity, it)
                    }

                    "magic" -> EventBus.getDefault().post(PaintAllEvent())
                    "brush" -> EventBus.getDefault().post(BrushRewardEvent())
                    "hint" -> EventBus.getDefault().post(HintRewardEvent())
                    "doubleHints" -> EventBus.getDefault().post(HintRewardEvent())
                    "daily" -> EventBus.getDefault().post(DailyRewardEvent())
                    "adFree" -> EventBus.getDefault().post(AdFreeRewardEvent())
                    "watermark" -> EventBus.getDefault().post(RemoveWatermarkEvent())
                    "dailyTask" -> EventBus.getDefault().post(DailyTaskRewardEvent())
                    "gift" -> {
                        CoinWallet.addCoins(1)
                        DiamondWallet.addDiamonds(6)
                        EventBus.getDefault().post(DiamondUpdateEvent())
                    }

                    "store" -> {
                        if (pendingDiamond > 0) {
                            DiamondWallet.addDiamonds(pendingDiamond)
                        }
                        if (pendingCoin > 0) {
                            CoinWallet.addCoins(pendingCoin)
                            EventBus.getDefault().post(DiamondUpdateEvent())
                        }
                    }
                }
            }
        }

        override fun onAdFailed(key: String?) {}

        override fun loadAd() {}
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RewardAdEvent) {
        // The amounts are stored before the ad is shown so the "store" close handler can credit
        // them; if no ad is ready, only a toast appears.
        pendingDiamond = event.diamond
        pendingCoin = event.coin
        val adKey = event.tag
        if (!AdManager.instance.showAd(adKey)) {
            makeToast(this, R.string.reward_ad_not_ready, Toast.LENGTH_SHORT).show()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SwitchTabEvent) {
        // The index must be 0 to 3, the size of tabFragments; the indicator is updated before the
        // fragments are swapped.
        binding.magicIndicator.onPageSelected(event.index)
        selectTab(event.index)
    }

    /**
     * Both icon arrays follow the tab order used in selectTab: library, explore, events, mine.
     */
    val tabIconsSelected: IntArray = intArrayOf(
        R.mipmap.tab_library_selected, R.mipmap.tab_explore_selected, R.mipmap.tab_events_selected,
        R.mipmap.tab_mine_selected,
    )

    val tabIconsUnselected: IntArray = intArrayOf(
        R.mipmap.tab_library_normal, R.mipmap.tab_explore_normal, R.mipmap.tab_events_normal,
        R.mipmap.tab_mine_normal)
    /**
     * Four slots, one per tab, filled lazily by selectTab.
     */
    var tabFragments: Array<Fragment?> = arrayOfNulls<Fragment>(4)
    /**
     * Created lazily on first access and kept across configuration changes.
     */
    val viewModel: MainViewModel by viewModels()

    /**
     * 选择 Tab 并显示对应的 Fragment
     * @param index 要选择的 Tab 位置
     */
    fun selectTab(index: Int) {
        // 如果 Fragment 还未创建，则创建并添加到 FragmentManager
        if (tabFragments[index] == null) {
            // The else branch leaves the slot null for indexes outside 0 to 3.
            tabFragments[index] = when (index) {
                0 -> LibraryFragment()
                1 -> ExploreFragment()
                2 -> EventListFragment()
                3 -> MineFragment()
                else -> null
            }

            // 获取新创建的 Fragment 并添加到 FragmentManager
            val fragment = tabFragments[index]
            fragment?.let {
                val ft = supportFragmentManager.beginTransaction()
                ft.add(R.id.fl, it) // 将 Fragment 添加到容器中
                ft.hide(it) // 隐藏新创建的 Fragment
                // New fragments are added hidden; each transaction uses commitAllowingStateLoss so
                // a commit after state saving does not throw, at the cost of losing that change on
                // restore.
                ft.commitAllowingStateLoss()
            }
        }

        // 隐藏所有 Fragment
        tabFragments.forEach { fragment ->
            fragment?.let {
                val ft = supportFragmentManager.beginTransaction()
                ft.hide(it)
                ft.commitAllowingStateLoss()
            }
        }

        // 显示选中的 Fragment
        val selectedFragment = tabFragments[index]
        selectedFragment?.let {
            val ft = supportFragmentManager.beginTransaction()
            ft.show(it)
            ft.commitAllowingStateLoss()
        }
    }
}
