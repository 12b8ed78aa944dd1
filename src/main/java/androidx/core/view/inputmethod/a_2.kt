/*
 * Implements one multi-purpose callback that many platform, UI and SDK interfaces can point at.
 * The constructor stores a captured receiver b and an integer a, and each interface method casts b
 * to the type it needs and forwards to it. In accept, onLoadMore, execute(), invoke and
 * onImpression, a picks the branch, so the value of a must match the runtime type of b that the
 * branch casts to, or a ClassCastException is thrown. accept holds most of the app logic: it
 * finishes screens, shows load errors, logs analytics events and drives dialogs through RxJava
 * pipelines. The other methods are one-line bridges into static helpers.
 */
package androidx.core.view.inputmethod

import app.abtest.AbTestChecker
import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebView
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.webkit.JavaScriptReplyProxy
import androidx.webkit.WebMessageCompat
import androidx.webkit.WebViewCompat
import app.ui2.ExplorePuzzleAdapter
import appcontext.AppContextHolder
import app.callbacks2.MultiActionConsumer
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.CollectionPuzzleBean
import color.by.number.coloring.pictures.bean.DailyBean
import color.by.number.coloring.pictures.bean.ImageResponse
import color.by.number.coloring.pictures.ui.TestActivity
import color.by.number.coloring.pictures.ui.ach.AchievementActivity
import color.by.number.coloring.pictures.ui.explore.CollectionPuzzleDetailActivity
import color.by.number.coloring.pictures.ui.explore.CollectionPuzzleFinishActivity
import color.by.number.coloring.pictures.ui.explore.DailyDateFragment
import color.by.number.coloring.pictures.ui.explore.DailyImageListActivity
import color.by.number.coloring.pictures.ui.explore.ExploreCollectionDetailActivity
import color.by.number.coloring.pictures.ui.explore.JigsawFinishedActivity
import color.by.number.coloring.pictures.ui.explore.LevelDetailActivity
import color.by.number.coloring.pictures.ui.explore.LevelListActivity
import color.by.number.coloring.pictures.ui.paint.NewPaintActivity
import color.by.number.coloring.pictures.ui.paint.PaintLoadingFragment
import color.by.number.coloring.pictures.ui.paint.ProgressActivity
import color.by.number.coloring.pictures.ui.store.NewStoreActivity
import color.by.number.coloring.pictures.ui.web.WebActivity
import color.by.number.coloring.pictures.view.DiamondTitleView
import com.applovin.exoplayer2.c.i_2
import com.applovin.impl.sdk.d.e_2
import com.fenlazo.firebase.authentication.AuthActivity
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.analytics.connector.AnalyticsConnector
import com.google.firebase.crashlytics.AnalyticsDeferredProxy
import com.google.firebase.crashlytics.internal.common.Utils
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.gson.Gson
import com.safedk.android.utils.Logger
import com.unity3d.services.core.webview.bridge.WebViewBridgeInterface
import com.vungle.ads.BannerView
import com.vungle.ads.NativeAd
import com.vungle.ads.internal.ImpressionTracker
import base.BaseActivity
import app.core.KvStore
import app.core.StartupApplication
import app.core.userId
import wallet.DiamondWallet
import app.dialog2.CloudSyncAction
import app.dialog2.CommonStringDialog
import app.dialog2.ContentInputDialog
import app.dialog2.DailyRemedyDialog
import app.dialog2.DialogShowDispatcher
import app.dialog2.DisclaimerDialog
import app.dialog2.DismissOrToastConsumer
import app.dialog2.IKnowDialog
import app.dialog2.MultiDialogShowConsumer
import app.dialog2.MultiEventAdapter
import app.dialog2.PurchaseDialog
import app.dialog2.RatingDialog
import app.dialog2.GiftRewardDialog
import app.dialog2.SyncPromptDialog
import org.greenrobot.eventbus.EventBus
import app.ui.EventListFragment
import event.ImageRemedyEvent
import event.ImageRefreshEvent
import app.melvenix.MelveNixMoreJob
import app.melvenix.ExploreDetailClickListener
import app.melvenix.RetryConsumer
import app.melvenix.JigsawShareImageJob
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.bidmachine.AdProcessCallback
import io.bidmachine.Executable
import io.bidmachine.media3.common.DeviceInfo
import io.bidmachine.media3.common.Format
import io.bidmachine.media3.common.Player
import io.bidmachine.media3.common.TrackSelectionParameters
import io.bidmachine.media3.common.text.CueGroup
import io.bidmachine.media3.common.util.ListenerSet
import io.bidmachine.media3.exoplayer.mediacodec.MediaCodecInfo
import io.bidmachine.media3.exoplayer.mediacodec.MediaCodecUtil
import io.bidmachine.media3.exoplayer.offline.DownloadManager
import io.bidmachine.media3.exoplayer.scheduler.RequirementsWatcher
import io.bidmachine.utils.BMError
import java.lang.ref.SoftReference
import java.util.Calendar
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import app.mine.MineFragment
import net.pubnative.lite.sdk.TopicManager
import net.pubnative.lite.sdk.api.RequestManager
import net.pubnative.lite.sdk.contentinfo.AdFeedbackView
import net.pubnative.lite.sdk.models.AdRequest
import net.pubnative.lite.sdk.models.AdRequestFactory
import net.pubnative.lite.sdk.models.Topic
import net.pubnative.lite.sdk.mraid.MRAIDView
import net.pubnative.lite.sdk.provider.TopicProvider
import net.pubnative.lite.sdk.rewarded.activity.HyBidRewardedActivity
import net.pubnative.lite.sdk.views.CloseableContainer
import network.ApiClient
import network.ResponseTransformer
import io.reactivex.rxjava3.core.Observable
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import app.paint.callbacks.ImageRequestBuilder.ImageListCallback
import app.paint.callbacks.PaintRewardListener
import com.chad.library.adapter.base.BaseQuickAdapter
import review.ReviewCompleteListener
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.schedulers.Schedulers
import analytics.AnalyticsLogger
import task.Holder
import helper.ToastHelper
import app.paint.EventTracker
import com.blankj.utilcode.util.LogUtils

/**
 * Shared callback object: [a] selects which behaviour runs and [b] holds the captured receiver.
 */
class a_2(@JvmField val b: Any?, @JvmField val a: Int) :
    InputConnectionCompat.OnCommitContentListener,
    OnItemClickListener,
    OnLoadMoreListener,
    Function<Any, Any>,
    i_2.a_2<com.applovin.exoplayer2.i.k_2>,
    e_2.a_2,
    SynchronizationGuard.CriticalSection<Any?>,
    Deferred.DeferredHandler<AnalyticsConnector>,
    Continuation<Any?, Any?>,
    WebViewCompat.WebMessageListener,
    ImpressionTracker.ImpressionListener,
    Executable<AdProcessCallback>,
    ListenerSet.Event<Player.Listener>,
    MediaCodecUtil.f_2<MediaCodecInfo>,
    RequirementsWatcher.Listener,
    TopicProvider.Callback,
    AdRequestFactory.Callback,
    MRAIDView.OnExpandCreativeFailListener,
    CloseableContainer.OnCloseListener,
    Consumer<Any> {

    /**
     * Dispatches on a. The parameter value is read only by branch 0, 4 and 9 (as a Throwable), 7
     * (as a DailyBean) and 15 (as an ImageResponse); every other branch ignores it.
     */
    override fun accept(value: Any) {
        when (a) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val loadFailed = b as () -> Unit
                val error = value as Throwable
                loadFailed()
                LogUtils.log(LogUtils.W, "请求发现数据错误 " + error.message)
            }

            1 -> (b as BaseActivity).refreshConnectionState()
            2 -> {
                val activity = b as TestActivity
                // Adds a fixed 10000 diamonds on each call, then reads the label text back from
                // the wallet's total rather than computing it locally.
                DiamondWallet.addDiamond(10000)
                activity.mBinding.tvDiamond.text = "当前钻石：" + DiamondWallet.getDiamondCount()
            }

            3 -> (b as AchievementActivity).finish()
            4 -> {
                val fragment = b as EventListFragment
                val error = value as Throwable
                // Hides the loading overlay so the list does not stay on the spinner after a
                // failed fetch. If the adapter is null, only the overlay changes.
                fragment.rootView.viewLoading.root.visibility = View.GONE
                fragment.adapter?.setEmptyView(fragment.createEmptyView())
                Log.d("getEventList", error.message.toString())
            }

            5 -> (b as CollectionPuzzleFinishActivity).finish()
            6 -> {
                val fragment = b as DailyDateFragment
                // A detached fragment has no activity, and then no dialog is shown.
                val activity = fragment.activity
                if (activity != null) {
                    val supportFragmentManager = activity.supportFragmentManager
                    // The DAILY_REMEDY mapping runs on a fresh background thread. Its result is
                    // delivered on the main thread, where fragment transactions must run, to
                    // DialogShowDispatcher, which is built with the same fragment manager.
                    Observable.just(supportFragmentManager).map(androidx.constraintlayout.core.state.e_2.DAILY_REMEDY)
                        .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(DialogShowDispatcher(supportFragmentManager, 2))
                }
            }

            7 -> {
                val activity = b as DailyImageListActivity
                val data = value as DailyBean
                // Nothing happens until the activity has an adapter.
                val adapter = activity.adapter
                if (adapter != null) {
                    // The empty view and loadMoreComplete are applied to every response, so the
                    // spinner stops even when a page adds nothing.
                    adapter.setEmptyView(activity.createEmptyView())
                    adapter.loadMoreModule.loadMoreComplete()
                    // An empty page ends paging. Otherwise the page cursor moves to data.skip and
                    // MelveNixMoreJob processes the items on the IO dispatcher in the activity's
                    // lifecycle scope, which cancels the job when the activity is destroyed.
                    if (data.imageList.isEmpty()) {
                        adapter.loadMoreModule.loadMoreEnd()
                    } else {
                        activity.page = data.skip
                        activity.lifecycleScope.launch(
                            Dispatchers.IO,
                            block = MelveNixMoreJob(activity, data, adapter, null)
                        )
                    }
                }
            }

            8 -> {
                val activity = b as JigsawFinishedActivity
                // Creates the shared tracker lazily when no instance exists yet; branches 11 and
                // 24 use the same pattern.
                if (EventTracker.instance == null) {
                    EventTracker.instance = EventTracker()
                }
                val tracker = EventTracker.instance
                if (tracker != null) {
                    val jigsawId = activity.jigsawId
                    val bundle = Bundle()
                    // Type 4 is reported by jigsaw id, every other type by section id
                    bundle.putString(if (activity.sourceType == 4) "jigsawId" else "sectionId", jigsawId)
                    tracker.logEvent("jigsaw_share", bundle)
                }
                // The loading dialog is shown before the share job is launched on the IO
                // dispatcher, so it is already visible while the job runs.
                activity.loadingDialog.show()
                activity.lifecycleScope.launch(Dispatchers.IO, block = JigsawShareImageJob(activity, null))
            }

            9 -> {
                val activity = b as LevelDetailActivity
                val error = value as Throwable
                activity.mBinding.includeLoading.root.visibility = View.GONE
                activity.mBinding.includeEmpty.root.visibility = View.VISIBLE
                // A null activeNetworkInfo, or one that is unavailable or not connected, counts as
                // offline. Only in that case are the empty view's image and text switched to the
                // network prompt; otherwise the default empty view stays.
                val connectivityManager = activity.getSystemService("connectivity") as ConnectivityManager
                val activeNetworkInfo = connectivityManager.activeNetworkInfo
                if (!(activeNetworkInfo != null && activeNetworkInfo.isAvailable && activeNetworkInfo.isConnected)) {
                    activity.mBinding.includeEmpty.ivEmpty.setImageResource(R.drawable.ic_internet_loading)
                    activity.mBinding.includeEmpty.tvEmptyDesc.text = activity.resources.getString(R.string.please_turn_on_network)
                }
                val ivBack = activity.mBinding.includeEmpty.ivBack
                ivBack.visibility = View.VISIBLE
                // throttleFirst lets each button through at most once per second, so rapid taps
                // cannot fire repeated back or retry actions.
                val unit = TimeUnit.SECONDS
                ivBack.clicks().throttleFirst(1L, unit).subscribe(MultiActionConsumer(activity, 9))
                val tvTryAgain = activity.mBinding.includeEmpty.tvTryAgain
                tvTryAgain.clicks().throttleFirst(1L, unit).subscribe(RetryConsumer(activity, 1))
                activity.mBinding.includeEmpty.root.setOnClickListener(ExploreDetailClickListener.instance)
                // Marks the load-more as failed so the adapter's paging state leaves loading. The
                // message is then logged and the stack trace printed.
                activity.adapter.loadMoreModule.loadMoreFail()
                LogUtils.log(LogUtils.W, "请求发现数据错误 " + error.message)
                error.printStackTrace()
            }

            10 -> (b as LevelListActivity).finish()
            11 -> {
                val fragment = b as MineFragment
                if (EventTracker.instance == null) {
                    EventTracker.instance = EventTracker()
                }
                EventTracker.instance?.logEvent("sync_btn_login", null)
                // context is null when the fragment is detached. The event is still logged, but no
                // login screen opens.
                val context = fragment.context
                if (context != null) {
                    val intent = Intent(context, AuthActivity::class.java)
                    // The login screen receives the app logo's resource id as an extra.
                    intent.putExtra("firebase_auth_logo", R.mipmap.app_logo)
                    loggedStartActivity(context, intent)
                }
            }

            12 -> {
                val activity = b as NewPaintActivity
                // The reward dialog appears only when the view model's isReportEnabled flag is
                // set. The inactivity timer is reset in either case.
                if (activity.viewModel.isReportEnabled) {
                    val listener = PaintRewardListener(activity)
                    GiftRewardDialog(activity, listener).show()
                }
                activity.inactivityTimer?.reset()
            }

            13 -> {
                val loading = b as PaintLoadingFragment
                // requireActivity throws when the fragment has no activity. The isAdded and null
                // checks, plus runCatching, keep that exception and any other one inside this
                // block from escaping. The host is finished only if it is neither finishing nor
                // destroyed.
                runCatching {
                    if (loading.isAdded && loading.activity != null &&
                        !loading.requireActivity().isFinishing &&
                        !loading.requireActivity().isDestroyed
                    ) {
                        loading.requireActivity().finish()
                    }
                }
            }

            14 -> {
                val activity = b as ProgressActivity
                // imageBean must be non-null or the assertion throws. The refresh event is posted
                // before finish so subscribers can update the image, and clearing transitionName
                // keeps ivImage out of shared-element matching as the activity closes.
                EventBus.getDefault().post(ImageRefreshEvent(activity.imageBean!!))
                activity.rootView.ivImage.transitionName = ""
                activity.finish()
            }

            15 -> {
                val callback = b as ImageListCallback
                // A null imageList makes the non-null assertion throw before the callback runs.
                val imageList = (value as ImageResponse).imageList
                callback.onImagesLoaded(imageList!!)
            }

            16 -> (b as WebActivity).finish()
            17 -> {
                val titleView = b as DiamondTitleView
                NewStoreActivity.launch(titleView.context)
                // The store always opens. The analytics report is sent only when pageFrom is
                // non-empty.
                if (titleView.pageFrom.isNotEmpty()) {
                    AnalyticsLogger.report("diamond_2_store", titleView.pageFrom)
                }
            }

            18 -> (b as IKnowDialog).dismissAllowingStateLoss()
            19 -> {
                val dialog = b as PurchaseDialog
                // Dismisses first, then notifies the optional listener. With no listener the
                // dialog just closes.
                dialog.dismiss()
                dialog.listener?.onConfirm()
            }

            20 -> {
                val dialog = b as DailyRemedyDialog
                val date = dialog.selectedDate
                // With no selected date nothing happens and the dialog stays open. Otherwise the
                // dialog's own calendar is moved to that day of the month, keeping its year and
                // month. That time and the day's status are posted as ImageRemedyEvent before
                // dismissing.
                if (date != null) {
                    dialog.calendar.set(Calendar.DAY_OF_MONTH, date.date)
                    val eventBus = EventBus.getDefault()
                    val time = dialog.calendar.time
                    val status = date.status
                    eventBus.post(ImageRemedyEvent(time, status))
                    dialog.dismissAllowingStateLoss()
                }
            }

            21 -> {
                val dialog = b as RatingDialog
                val rating = dialog.rating
                // Below 1 star, a toast is shown and the dialog stays open. From 1 up to but not
                // including 4, the fragment-manager pipeline runs with the star count truncated by
                // toInt, so 3.5 becomes 3. At 4.0 or above, the review flow starts. The dialog is
                // dismissed in both non-toast cases.
                if (rating < 1.0f) {
                    val context = dialog.context
                    // Falls back to the context from AppContextHolder when the dialog's own
                    // context is null.
                    ToastHelper.makeText(context ?: AppContextHolder.getContext(), R.string.fenlazo_select_star, 0).show()
                } else {
                    if (rating < 4.0f) {
                        val supportFragmentManager = dialog.requireActivity().supportFragmentManager
                        val stars = dialog.rating.toInt()
                        // Same shape as branch 6: the mapping runs on the IO scheduler and the
                        // consumer runs on the main thread with the same fragment manager.
                        Observable.just(supportFragmentManager)
                            .map(MultiEventAdapter(supportFragmentManager, stars, 0))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(MultiDialogShowConsumer(supportFragmentManager, 2))
                    } else {
                        val activity = dialog.requireActivity()
                        val reviewActivity: Activity? = SoftReference<Activity>(activity).get()
                        if (reviewActivity != null) {
                            val manager = ReviewManagerFactory.create(reviewActivity)
                            // requestReviewFlow is asynchronous. ReviewCompleteListener gets the
                            // manager and activity so it can carry on once the request task
                            // completes.
                            val requestReviewFlow = manager.requestReviewFlow()
                            requestReviewFlow.addOnCompleteListener(
                                ReviewCompleteListener(manager, activity, null, null)
                            )
                        }
                    }
                    dialog.dismiss()
                }
            }

            22 -> {
                val dialog = b as ContentInputDialog
                // Blank input, meaning empty or whitespace only, shows a toast and keeps the
                // dialog open.
                if (dialog.inputText.isBlank()) {
                    val context = dialog.context
                    ToastHelper.makeText(context ?: AppContextHolder.getContext(), "place input advices", 0).show()
                } else {
                    // Builds a JSON object with user_id, star and message, serialised by Gson and
                    // sent as a UTF-8 application/json body. HashMap gives no fixed key order in
                    // the JSON.
                    val jsonData = HashMap<String, Any?>()
                    jsonData["user_id"] = StartupApplication.userId
                    jsonData["star"] = dialog.star
                    jsonData["message"] = dialog.inputText
                    val jsonString = Gson().toJson(jsonData)
                    val body = jsonString.toRequestBody("application/json;charset=UTF-8".toMediaType())
                    // MultiActionConsumer with code 21 handles success and DismissOrToastConsumer
                    // handles errors. The dialog is dismissed right after subscribing, without
                    // waiting for the response.
                    ApiClient.getApi().postFeedback(body)
                        .compose(ResponseTransformer.transformer())
                        .subscribe(MultiActionConsumer(dialog, 21), DismissOrToastConsumer(dialog, 1))
                    dialog.dismiss()
                }
            }

            23 -> {
                val dialog = b as DisclaimerDialog
                LogUtils.log(LogUtils.V, "Loading", "用户点击服务协议")
                // Runs the AB test check for the current user and posts the AbTestChecker object
                // itself on the event bus. It then dismisses the dialog and stores
                // service_protocol_i_know as true.
                AbTestChecker.check(StartupApplication.userId)
                EventBus.getDefault().post(AbTestChecker)
                dialog.dismissAllowingStateLoss()
                KvStore.getInstance().putBoolean("service_protocol_i_know", true)
            }

            24 -> {
                val dialog = b as SyncPromptDialog
                if (EventTracker.instance == null) {
                    EventTracker.instance = EventTracker()
                }
                EventTracker.instance?.logEvent("sync_no_ask", null)
                // The confirmation goes through the dialog's child fragment manager with
                // CloudSyncAction, which holds this dialog, as its action. Both context!! reads
                // throw if the dialog is detached.
                val childFragmentManager = dialog.childFragmentManager
                val title = dialog.context!!.resources.getString(R.string.exit_will_lose_progress)
                val tip = dialog.context!!.resources.getString(R.string.exit_without_sync)
                CommonStringDialog.show(childFragmentManager, "", title, tip, CloudSyncAction(dialog))
            }

            else -> {
                // Every a not matched above lands here, and b must then be a Holder. Its
                // disposable is disposed only if present and not already disposed, so repeated
                // calls do nothing further.
                val holder = b as Holder
                val disposable = holder.disposable
                if (disposable != null && !disposable.isDisposed) {
                    holder.disposable!!.dispose()
                }
            }
        }
    }

    /**
     * Returns the RatingDialog already attached under the tag EvaluationFragmentDialog, or a new
     * one if none exists; value is ignored. If another fragment type holds that tag, the cast
     * throws.
     */
    override fun apply(value: Any): Any {
        val fragmentManager = b as FragmentManager
        val fragment = fragmentManager.findFragmentByTag("EvaluationFragmentDialog")
        return if (fragment != null) fragment as RatingDialog else RatingDialog()
    }

    /**
     * a == 2 makes ExploreCollectionDetailActivity fetch its latest data. Any other a treats b as
     * LevelListActivity and calls initLaunch.
     */
    override fun onLoadMore() {
        when (a) {
            2 -> (b as ExploreCollectionDetailActivity).fetchLatestData()
            else -> (b as LevelListActivity).initLaunch()
        }
    }

    /**
     * The adapter and view arguments are ignored. The item is read at position from the adapter
     * captured in b, and the detail screen opens with the source label collectionEvent.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val puzzleAdapter = b as ExplorePuzzleAdapter
        val bean = puzzleAdapter.data[position] as CollectionPuzzleBean
        CollectionPuzzleDetailActivity.start(puzzleAdapter.context, bean, "collectionEvent")
    }

    /**
     * a == 7 loads client metrics from the store in b. Any other a passes b as an Uploader to the
     * static helper Uploader.i and returns its result.
     */
    override fun execute(): Any? {
        return when (a) {
            7 -> (b as ClientHealthMetricsStore).loadClientMetrics()
            else -> Uploader.i(b as Uploader)
        }
    }

    /**
     * Passes the captured BMError and the callback together to a static helper.
     */
    override fun execute(callback: AdProcessCallback) {
        io.bidmachine.b_2.d_2.b(b as BMError, callback)
    }

    /**
     * The score comes entirely from MediaCodecUtil.d applied to the captured Format; this object
     * adds no logic.
     */
    override fun getScore(info: MediaCodecInfo): Int {
        return MediaCodecUtil.d(b as Format, info)
    }

    /**
     * Both b and value must be boxed Long values, and a null or other type fails the cast.
     */
    override fun getUpdatedValue(value: Any?): Any? {
        return com.applovin.impl.sdk.d.g_2.b(b as Long, value as Long)
    }

    /**
     * Hands the provider, together with the proxy captured in b, to a static helper once it
     * becomes available.
     */
    override fun handle(provider: Provider<AnalyticsConnector>) {
        AnalyticsDeferredProxy.a(b as AnalyticsDeferredProxy, provider)
    }

    /**
     * a 15 passes TrackSelectionParameters and a 16 passes a CueGroup to the listener's helper.
     * Any other a treats b as DeviceInfo.
     */
    override fun invoke(listener: Player.Listener) {
        when (a) {
            15 -> io.bidmachine.media3.exoplayer.a_2.o(b as TrackSelectionParameters, listener)
            16 -> io.bidmachine.media3.exoplayer.a_2.c_2.c(b as CueGroup, listener)
            else -> io.bidmachine.media3.exoplayer.a_2.c_2.g(b as DeviceInfo, listener)
        }
    }

    /**
     * Routes the container's close event to closeButtonClicked on the rewarded activity held in b.
     */
    override fun onClose() {
        (b as HyBidRewardedActivity).closeButtonClicked()
    }

    override fun onCommitContent(
        inputContentInfo: InputContentInfoCompat,
        flags: Int,
        opts: Bundle?
    ): Boolean {
        // Read permission on the content URI is requested only when the input method sets
        // INPUT_CONTENT_GRANT_READ_URI_PERMISSION. If that request throws, the content is refused
        // by returning false.
        if ((flags and InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                inputContentInfo.requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
        }
        // Wraps the URI and its description in a ClipData marked as coming from the input method,
        // adds the link URI and extras, and offers it to the view in b. performReceiveContent
        // returns the unconsumed remainder, so true means the view took everything.
        return ViewCompat.performReceiveContent(b as View, ContentInfoCompat.Builder(ClipData(inputContentInfo.description, ClipData.Item(inputContentInfo.contentUri)), ContentInfoCompat.SOURCE_INPUT_METHOD).setLinkUri(inputContentInfo.linkUri).setExtras(opts).build()) == null
    }

    override fun onExpandFailed() {
        AdFeedbackView.a(b as AdFeedbackView)
    }

    override fun onImpression(view: View) {
        when (a) {
            // a == 12 forwards the impression to BannerView. Any other a treats b as NativeAd.
            12 -> BannerView.a(b as BannerView, view)
            else -> NativeAd.d(b as NativeAd, view)
        }
    }

    /**
     * Passes every message argument unchanged to the bridge interface held in b, including the
     * reply proxy used for answers.
     */
    override fun onPostMessage(
        view: WebView,
        webMessage: WebMessageCompat,
        sourceOrigin: Uri,
        isMainFrame: Boolean,
        replyProxy: JavaScriptReplyProxy
    ) {
        (b as WebViewBridgeInterface).onHandleInvocation(
            view, webMessage,
            sourceOrigin, isMainFrame, replyProxy
        )
    }

    /**
     * Gives the newly created request, together with the manager in b, to a static helper.
     */
    override fun onRequestCreated(adRequest: AdRequest) {
        RequestManager.a(b as RequestManager, adRequest)
    }

    override fun onRequirementsStateChanged(
        requirementsWatcher: RequirementsWatcher,
        notMetRequirements: Int
    ) {
        // Forwards the watcher and its not-met requirement flags, along with the captured
        // DownloadManager, to a static helper.
        DownloadManager.b(b as DownloadManager, requirementsWatcher, notMetRequirements)
    }

    override fun onResult(topics: List<Topic>) {
        // Forwards the received topic list, along with the TopicManager in b, to a static helper.
        TopicManager.a(b as TopicManager, topics)
    }

    override fun releaseOutputBuffer(buffer: com.applovin.exoplayer2.i.k_2) {
        // Returns the buffer through a static helper on the decoder object captured in b.
        com.applovin.exoplayer2.i.c_2.a(b as com.applovin.exoplayer2.i.c_2, buffer)
    }

    override fun then(task: Task<Any?>): Any? {
        // The continuation's result comes from Utils.c, given the captured CountDownLatch and the
        // finished task.
        return Utils.c(b as CountDownLatch, task)
    }

    companion object {
        /** Logs the call for SafeDK, then starts [intent] unless it is null. */
        @JvmStatic
        fun loggedStartActivity(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            // ActivityNotFoundException from startActivity is not caught here. Branch 11 passes a
            // fragment's context, which is its host activity.
            context.startActivity(intent)
        }
    }
}
