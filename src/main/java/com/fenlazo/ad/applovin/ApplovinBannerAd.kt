/*
 * Loads an AppLovin MAX banner into a given container and ties its refresh and teardown to the
 * activity lifecycle. If the ad SDK is not yet initialized, loadBanner only schedules Callback
 * five seconds later and returns. Otherwise it builds and attaches the view, starts an Amazon bid
 * request of matching size and stores the view. onStateChanged then starts auto refresh on start
 * and stops it on stop. On destroy it cancels the timer, removes and destroys the view and
 * unregisters itself.
 */
package com.fenlazo.ad.applovin

import android.graphics.Color
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.ads.AdsSdkManager
import app.ads.BannerAdListener
import app.ads.BannerAmazonCallback
import ads.Callback
import ad.mediation.AdCallback
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdSize
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils
import com.safedk.android.internal.special.SpecialsBridge
import io.reactivex.rxjava3.internal.observers.LambdaObserver
import io.reactivex.rxjava3.internal.disposables.DisposableHelper
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.internal.functions.Functions
import analytics.Analytics
import com.blankj.utilcode.util.LogUtils

class ApplovinBannerAd : LifecycleEventObserver {

    var adView: MaxAdView? = null
    /**
     * Pending five-second timer; it is disposed before every new attempt and on destroy, so at
     * most one is pending.
     */
    var disposable: LambdaObserver<*>? = null
    /**
     * Kept only so destroy can drop it; the deferred path passes the listener to Callback instead.
     */
    var listener: AdCallback? = null

    fun loadBanner(
        context: WeakReference<AppCompatActivity>,
        positionTag: Int,
        bannerLayout: ViewGroup,
        bannerId: String,
        placement: String?,
        listener: AdCallback?
    ) {
        // SDK 尚未初始化, 延迟 5 秒后再处理
        if (!AdsSdkManager.instance.isInitialized()) {
            // Replace any earlier timer so repeated calls before init do not stack.
            disposable?.let { DisposableHelper.dispose(it) }
            val observer = LambdaObserver(
                Callback(
                    this,
                    context,
                    positionTag,
                    bannerLayout,
                    bannerId,
                    placement,
                    listener
                ),
                Functions.ERROR_CONSUMER,
                Functions.EMPTY_ACTION,
                Functions.emptyConsumer()
            )
            Observable.timer(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
            disposable = observer
            return
        }
        disposable?.let { DisposableHelper.dispose(it) }
        // Adding the observer replays events up to the current state at once, while adView is
        // still null, so those calls do nothing.
        context.get()?.lifecycle?.addObserver(this@ApplovinBannerAd)
        this@ApplovinBannerAd.listener = listener
        var adFormat = MaxAdFormat.BANNER
        var adUnitId = bannerId
        val adView = MaxAdView(adUnitId, adFormat, AdsSdkManager.instance.sdk, context.get())
        // Each revenue event is logged with its revenue and this call's placement.
        adView.setRevenueListener { Analytics.logEvent("adsdk_revenue", it.adUnitId, it.networkPlacement, it.networkName, placement, "banner", it.revenue); Analytics.logRevenue(it) }
        adView.setListener(BannerAdListener(this@ApplovinBannerAd, placement))

        // 计算 banner 广告的高度
        val heightPx =
            ((if (AppLovinSdkUtils.isTablet(adView.context))
                90
            else
                50) * adView.context.resources.displayMetrics.density).toInt()

        adView.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            heightPx
        )

        // 设置透明背景颜色
        adView.setBackgroundColor(Color.TRANSPARENT)

        // 将广告添加到视图层次结构中.
        bannerLayout.addView(adView)

        LogUtils.log(LogUtils.V, "SDK-AD", "banner load")

        // Tablets use the leader format so the Amazon size matches the 90 dp height above.
        if (AppLovinSdkUtils.isTablet(adView.context)) {
            adFormat = MaxAdFormat.LEADER
            adUnitId = "YOUR_AMAZON_LEADER_SLOT_UUID"
        } else {
            adUnitId = "YOUR_AMAZON_BANNER_SLOT_UUID"
        }

        val dtbAdSize = DTBAdSize(adFormat.size.width, adFormat.size.height, adUnitId)
        val adLoader = DTBAdRequest()
        adLoader.setSizes(dtbAdSize)
        adLoader.loadAd(BannerAmazonCallback(adView))

        // Logs the MAX unit id, not the Amazon slot held in adUnitId.
        Analytics.logEvent("adsdk_request", adView.adUnitId, "", "", placement, "banner")

        this@ApplovinBannerAd.adView = adView
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                adView?.startAutoRefresh()
            }

            Lifecycle.Event.ON_STOP -> {
                adView?.setExtraParameter("allow_pause_auto_refresh_immediately", "true")
                adView?.stopAutoRefresh()
            }

            Lifecycle.Event.ON_DESTROY -> {
                // Cancel any retry, drop the listener, detach and destroy the view, then
                // unregister so no more events arrive.
                disposable?.let { DisposableHelper.dispose(it) }
                listener = null
                (adView?.parent as? ViewGroup)?.removeView(adView)
                adView?.let { SpecialsBridge.maxAdViewDestroy(it) }
                adView = null
                source.lifecycle.removeObserver(this)
            }

            else -> {}
        }
    }

    companion object {
        var instance: ApplovinBannerAd? = null
        val lock = Any()
    }

}
