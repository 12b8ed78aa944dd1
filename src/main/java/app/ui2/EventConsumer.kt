/*
 * Routes an RxJava emission to one of many unrelated UI actions, picked by the integer kind fixed
 * at construction. Every call to accept casts target to the type that its kind expects. A kind
 * paired with the wrong target type throws ClassCastException, and so does a kind outside 0..24
 * whose target is not a String. Some branches read event as a payload (an EventsResponse, a
 * Throwable or an HttpBaseResult) and cast it the same way. The other branches ignore event, so
 * those handlers fit click streams whose emitted value carries no data.
 */
package app.ui2

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.achievement.RewardCoroutine
import analytics.AnalyticsLogger
import app.billing.GooglePayHelper
import app.core.KvStore
import app.melvenix.ExploreDetailClickListener
import app.melvenix.ExploreFragment
import app.melvenix.GiftViewConsumer
import app.melvenix.RetryConsumer
import app.dialog2.CommonStringDialog
import app.dialog2.ConfirmDialog
import app.dialog2.PaintProgressDialog
import app.dialog2.PurchaseDialog
import app.dialog2.RatingDialog
import app.dialog2.RewardDialogShowConsumer
import app.dialog2.ShareDialog
import app.dialog2.SyncPromptDialog
import app.dialog2.SyncUploadAction
import dialog.VipDailyRewardDialog
import event.PurchaseEvent
import event.RewardAdEvent
import app.fillcolor.FillLayoutAnimCallback
import com.blankj.utilcode.util.LogUtils
import app.mine.MineFragment
import app.paint.EventTracker
import app.paint.callbacks.ProgressStartCoroutine
import popup.BubblePopup.BubblePopupCreator
import app.toast.makeSafeToast
import app.toast.makeToast
import app.ui.EventListFragment
import app.ui.placeholder.StatusPlaceholder
import color.by.number.coloring.pictures.ColorPaintApplication
import color.by.number.coloring.pictures.R
import color.by.number.coloring.pictures.bean.EventsBean
import color.by.number.coloring.pictures.bean.EventsResponse
import color.by.number.coloring.pictures.bean.StoreProductBean
import color.by.number.coloring.pictures.ui.ach.AchievementDialogActivity
import color.by.number.coloring.pictures.ui.explore.CollectionPuzzleListActivity
import color.by.number.coloring.pictures.ui.explore.DailyDateFragment
import color.by.number.coloring.pictures.ui.explore.ExploreCollectionDetailActivity
import color.by.number.coloring.pictures.ui.explore.JigsawFinishedActivity
import color.by.number.coloring.pictures.ui.explore.LevelListActivity
import color.by.number.coloring.pictures.ui.mine.SettingActivity
import color.by.number.coloring.pictures.ui.paint.CutlerBottomSheetBehavior
import color.by.number.coloring.pictures.ui.paint.NewPaintActivity
import color.by.number.coloring.pictures.ui.paint.PaintActivity
import color.by.number.coloring.pictures.ui.paint.ProgressActivity
import color.by.number.coloring.pictures.ui.store.NewSubscribeActivity
import color.by.number.coloring.pictures.view.GiftView
import com.fenlazo.firebase.bean.HttpBaseResult
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jakewharton.rxbinding4.view.clicks
import com.safedk.android.utils.Logger
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.coroutines.launch
import library.CategoryFragment
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers

/**
 * Consumer whose [kind] selects the handler that runs for the captured [target].
 */
class EventConsumer(@JvmField val target: Any?, @JvmField val kind: Int) : Consumer<Any> {

    /**
     * Runs on whatever thread the upstream delivers on, and most branches touch views, dialogs or
     * activities. Each branch reads only the captured target and the event, so one consumer
     * instance can handle repeated emissions.
     */
    override fun accept(event: Any) {
        when (kind) {
            0 -> {
                val viewCtx = (target as GiftView).context
                // Anchors the bubble popup on the gift view itself, offset by the view's
                // rootMarginBottom, using the view's own context.
                BubblePopupCreator.show(viewCtx, target, offset = target.rootMarginBottom)
            }
            1 -> {
                // The item decides between two paths: a blank productId posts a RewardAdEvent, and
                // any other productId posts a PurchaseEvent. Both are posted on the default
                // EventBus, and the subscribers elsewhere handle the actual flow.
                val product = target as StoreProductBean
                // A blank productId marks the hints-by-ad item, which opens the store through
                // RewardAdEvent instead of starting a purchase.
                if (product.productId.isBlank()) {
                    AnalyticsLogger.logEvent("store_hints_ad_click", "page_store")
                    EventBus.getDefault().post(RewardAdEvent("store", 0, 1, "store"))
                } else {
                    EventBus.getDefault().post(PurchaseEvent(product.productId))
                }
            }
            2 -> {
                val dialogActivity = target as AchievementDialogActivity
                // The flag is set before the reward coroutine starts, so a second emission while
                // the first claim is still running shows the 'already received' toast and does not
                // launch a second RewardCoroutine.
                if (!dialogActivity.isRewardReceived) {
                    dialogActivity.isRewardReceived = true
                    makeSafeToast(
                        dialogActivity,
                        dialogActivity.getResources().getString(R.string.ach_received),
                        0
                    ).show()
                    // The reward work runs on Dispatchers.IO inside the activity's lifecycleScope,
                    // so it is cancelled if the activity is destroyed.
                    dialogActivity.lifecycleScope.launch(
                        Dispatchers.IO,
                        block = RewardCoroutine(dialogActivity, null)
                    )
                } else {
                    makeSafeToast(
                        dialogActivity,
                        dialogActivity.getResources().getString(R.string.ach_received_already),
                        0
                    ).show()
                }
            }
            3 -> {
                val fragment = target as EventListFragment
                val response = event as EventsResponse
                val existingBinding = fragment.rootView
                // The loading view is hidden on every successful response, even when all three
                // lists are null and the adapter ends up with no data.
                existingBinding.viewLoading.root.setVisibility(View.GONE)
                val currentAdapter = fragment.adapter
                if (currentAdapter != null) {
                    // The empty view is attached before setData, so an empty eventsList shows the
                    // empty state.
                    currentAdapter.setEmptyView(fragment.getEmptyView())
                }
                // Sections are appended in a fixed order: collection events (type 1003), then
                // levels (1002), then news (1001). A null list is skipped. If only levelList and
                // newsList are present, the adapter gets two entries, 1002 then 1001.
                val eventsList = ArrayList<EventsBean>()
                if (response.collectionEventList != null) {
                    eventsList.add(EventsBean(1003, response.collectionEventList))
                }
                if (response.levelList != null) {
                    eventsList.add(EventsBean(1002, response.levelList))
                }
                if (response.newsList != null) {
                    eventsList.add(EventsBean(1001, response.newsList))
                }
                if (currentAdapter != null) {
                    currentAdapter.setData(eventsList)
                }
            }
            4 -> {
                (target as CollectionPuzzleListActivity).finish()
            }
            5 -> {
                val fragment = target as DailyDateFragment
                val manager = fragment.getChildFragmentManager()
                // The child fragment manager is mapped on a new thread, and the result is
                // delivered on the main thread to RewardDialogShowConsumer, because showing a
                // dialog needs the main thread.
                Observable.just(manager)
                    .map(androidx.constraintlayout.core.state.e_2.DAILY_REWARD_TIP)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        RewardDialogShowConsumer(
                            manager,
                            2
                        )
                    )
            }
            6 -> {
                val activity = target as ExploreCollectionDetailActivity
                val err = event as Throwable
                // On a failed explore request the loading view is swapped for the empty view. Its
                // icon and text change only when there is no usable network.
                activity.mBinding.loadingView.root.setVisibility(View.GONE)
                activity.mBinding.emptyView.root.setVisibility(View.VISIBLE)
                val connectivityManager =
                    activity.getSystemService("connectivity") as ConnectivityManager
                // A null activeNetworkInfo, or a network that is not available or not connected,
                // counts as offline.
                val activeNetwork = connectivityManager.activeNetworkInfo
                if (activeNetwork == null || !activeNetwork.isAvailable || !activeNetwork.isConnected) {
                    activity.mBinding.emptyView.ivEmpty.setImageResource(R.drawable.ic_internet_loading)
                    activity.mBinding.emptyView.tvEmptyDesc.setText(
                        activity.getResources().getString(R.string.please_turn_on_network)
                    )
                }
                val retryView = activity.mBinding.emptyView.ivBack
                // The back and try-again views each get their own throttled click stream.
                // throttleFirst(1s) passes the first tap and drops further taps within the next
                // second, so a double tap triggers one action.
                retryView.setVisibility(View.VISIBLE)
                retryView.clicks()
                    .throttleFirst(1L, TimeUnit.SECONDS)
                    .subscribe(GiftViewConsumer(activity, 0))
                activity.mBinding.emptyView.tvTryAgain.clicks()
                    .throttleFirst(1L, TimeUnit.SECONDS)
                    .subscribe(RetryConsumer(activity, 1))
                activity.mBinding.emptyView.root.setOnClickListener(ExploreDetailClickListener.instance)
                // Marks the load-more attempt as failed, so the adapter's load-more footer can
                // offer a retry.
                activity.imageAdapter.loadMoreModule.loadMoreFail()
                LogUtils.log(LogUtils.W, "请求发现数据错误 ${err.message}")
                err.printStackTrace()
            }
            7 -> {
                val fragment = target as ExploreFragment
                val err = event as Throwable
                // The error only swaps in the fragment's empty view and logs. Unlike kind 6, it
                // does not check the network or wire up retry clicks.
                fragment.getAdapter().setEmptyView(fragment.getEmptyView())
                LogUtils.log(LogUtils.W, "请求发现数据错误 ${err.message}")
                err.printStackTrace()
            }
            8 -> {
                val activity = target as JigsawFinishedActivity
                // Replays the intro animation using the activity's showAnim value.
                activity.playIntroAnimation(activity.showAnim)
            }
            9 -> {
                val activity = target as LevelListActivity
                val err = event as Throwable
                // The activity's page value is passed as the empty view, and the load-more footer
                // is marked failed.
                activity.adapter.setEmptyView(activity.page)
                activity.adapter.loadMoreModule.loadMoreFail()
                LogUtils.log(LogUtils.W, "请求发现数据错误 ${err.message}")
                err.printStackTrace()
            }
            10 -> {
                val fragment = target as CategoryFragment
                // getContext()!! needs the fragment to be attached when the emission arrives. A
                // detached fragment makes this throw NullPointerException.
                val placeholder = StatusPlaceholder.createEmptyView(
                    fragment,
                    fragment.getContext()!!.getResources()
                        .getString(R.string.no_filter_results_2),
                    R.mipmap.placeholder_empty,
                    fragment.getContext()!!.getResources().getString(R.string.try_again),
                    0,
                    null
                )
                // The adapter is read twice, and each read is null-checked on its own. The empty
                // view is set only when both the adapter and the placeholder exist.
                val currentAdapter = fragment.getAdapter()
                if (currentAdapter != null && placeholder != null) {
                    currentAdapter.setEmptyView(placeholder)
                }
                val currentAdapter2 = fragment.getAdapter()
                if (currentAdapter2 != null) {
                    // Load-more is reported complete, not failed, so the footer stops its loading
                    // state.
                    currentAdapter2.loadMoreModule.loadMoreComplete()
                }
            }
            11 -> {
                val fragment = target as MineFragment
                val fragContext = fragment.getContext()
                // The settings screen opens only while the fragment still has a context. The click
                // is logged whether or not it opened.
                if (fragContext != null) {
                    startActivitySafely(fragContext, Intent(fragContext, SettingActivity::class.java))
                }
                // EventTracker is created lazily on first use and stored in its shared instance
                // field. Later branches reuse the same tracker.
                if (EventTracker.instance == null) {
                    EventTracker.instance = EventTracker()
                }
                val tracker = EventTracker.instance
                if (tracker != null) {
                    tracker.logEvent("mine_setting_btn_click", null)
                }
            }
            12 -> {
                val activity = target as NewPaintActivity
                // A tap while the fill layout is already animating is ignored, so close animations
                // never overlap.
                if (!activity.mBinding.fillColorLayout.mAnimating) {
                    val fillColorLayout = activity.mBinding.fillColorLayout
                    // The scale is reset and the layout refreshed before mClosing is set. The
                    // three 300 ms animations then run together, and only the path-scale view gets
                    // the FillLayoutAnimCallback.
                    fillColorLayout.mScale = 1.0f
                    fillColorLayout.refreshLayout(false)
                    fillColorLayout.mClosing = true
                    fillColorLayout.mPathScaleView.runAnimation(
                        300,
                        FillLayoutAnimCallback(fillColorLayout, null)
                    )
                    fillColorLayout.mHintView.runAnimation(300, null)
                    fillColorLayout.mEditView.runAnimation(300, null)
                }
            }
            13 -> {
                val activity = target as PaintActivity
                if (EventTracker.instance == null) {
                    EventTracker.instance = EventTracker()
                }
                val tracker = EventTracker.instance
                if (tracker != null) {
                    val imageKey = activity.imageInfo.key
                    val kvStore = KvStore.getInstance()
                    // The hint amount is tip_default (default 4) plus account_tip_consume (default
                    // 0). For example, 4 + (-6) = -2 is negative, so the stored consume value is
                    // reset to 0 and 0 is reported. With 4 + 3, the reported amount is 7.
                    val currentConsume = kvStore.getInt("account_tip_consume", 0)
                    val purchased = kvStore.getInt("tip_default", 4) + currentConsume
                    val hintCount = if (purchased < 0) {
                        kvStore.putInt("account_tip_consume", 0)
                        0
                    } else {
                        purchased
                    }
                    // toInt truncates toward zero, so a paintProgress of 0.456 gives 45 and not
                    // 46.
                    val progressPercent = (activity.paintProgress * 100).toInt()
                    val cellCount = activity.imageInfo.cells
                    val param = Bundle()
                    param.putString("imageKey", imageKey)
                    param.putInt("amount", hintCount)
                    param.putInt("percent", progressPercent)
                    param.putInt("cells", cellCount)
                    tracker.logEvent("hint_click", param)
                }
                // The hint is applied after the analytics event, and it is applied even when no
                // tracker is available.
                activity.applyHint()
            }
            14 -> {
                val activity = target as ProgressActivity
                // The progress start work runs on Dispatchers.IO in the activity's lifecycleScope.
                activity.lifecycleScope.launch(
                    Dispatchers.IO,
                    block = ProgressStartCoroutine(activity, null)
                )
            }
            15 -> {
                val behavior = target as CutlerBottomSheetBehavior
                // The branches cycle the sheet. EXPANDED and COLLAPSED both go to HALF_EXPANDED,
                // and HALF_EXPANDED goes to EXPANDED.
                when (behavior.state) {
                    // Any other state is left as it is.
                    BottomSheetBehavior.STATE_EXPANDED -> behavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED)
                    BottomSheetBehavior.STATE_COLLAPSED -> behavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED)
                    BottomSheetBehavior.STATE_HALF_EXPANDED -> behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                }
            }
            16 -> {
                val activity = target as NewSubscribeActivity
                LogUtils.log(2, "---sub", "点击了购买订阅按钮")
                // googlePayHelper is lateinit; skip the purchase while it is not set up yet
                val payHelper = try {
                    activity.googlePayHelper
                } catch (e: UninitializedPropertyAccessException) {
                    null
                }
                // With a ready helper, the user sees a toast and the billing connection starts. It
                // uses the monthly SKU as a subscription, with a weak reference so the helper does
                // not keep the activity alive.
                if (payHelper != null) {
                    LogUtils.log(2, "----sub", "尝试conn google")
                    makeToast(activity, R.string.try_subscribe, Toast.LENGTH_SHORT).show()
                    GooglePayHelper.connect(
                        payHelper,
                        WeakReference(activity),
                        activity.skuMonthlyDefault,
                        "subs",
                        ColorPaintApplication.isDebug
                    )
                }
                // The subscribe analytics call runs even when the billing helper was not ready and
                // no purchase was started.
                AnalyticsLogger.logSubscribe(
                    activity.adFree,
                    activity.skuMonthlyDefault,
                    false
                )
            }
            17 -> {
                val dialog = target as PaintProgressDialog
                // Every dialog branch dismisses first and then runs the optional callback, so the
                // callback sees the dialog already closed.
                dialog.dismiss()
                dialog.listener?.onCancel()
            }
            18 -> {
                (target as ConfirmDialog).dismiss()
            }
            19 -> {
                val dialog = target as CommonStringDialog
                dialog.dismiss()
                dialog.callback?.invoke()
            }
            20 -> {
                (target as PurchaseDialog).dismiss()
            }
            21 -> {
                (target as RatingDialog).dismiss()
            }
            22 -> {
                val dialog = target as ShareDialog
                // isGifReady is true only while dismiss and onShareImage run, so a nested emission
                // during that window is ignored. It is false again afterwards, so a later tap
                // works.
                if (!dialog.isGifReady) {
                    dialog.isGifReady = true
                    dialog.dismiss()
                    dialog.listener?.onShareImage()
                    dialog.isGifReady = false
                }
            }
            23 -> {
                val dialog = target as SyncPromptDialog
                val fm = dialog.ownerFragmentManager
                // With an owner fragment manager, a confirmation dialog opens and its OK action is
                // a SyncUploadAction bound to this dialog. Without one, the dialog closes and the
                // cancel callback runs instead.
                if (fm != null) {
                    CommonStringDialog.showWithCallback(
                        fm,
                        null,
                        dialog.getContext()!!.getResources()
                            .getString(R.string.sync_upload_prompt),
                        dialog.getContext()!!.getResources().getString(R.string.action_ok),
                        SyncUploadAction(dialog)
                    )
                } else {
                    dialog.dismiss()
                    dialog.cancelCallback?.invoke()
                }
            }
            24 -> {
                (target as VipDailyRewardDialog).dismiss()
            }
            else -> {
                // Here target is the token string that was reported, and event is the server's
                // reply to that report.
                val token = target as String
                val fcmToken = event as HttpBaseResult<*>
                LogUtils.log(LogUtils.V, "FCM-", "上报firebase message token 成功 。。。。$fcmToken")
                // The token is saved under FirebaseMessagingToken only when the reply's status
                // code is 0. Any other code leaves the stored token unchanged.
                if (fcmToken.status.code == 0) {
                    LogUtils.log(LogUtils.V, "FCM-", "保存本地token")
                    val storage = KvStore.getInstance()
                    storage.putString("FirebaseMessagingToken", token)
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun startActivitySafely(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }
}
