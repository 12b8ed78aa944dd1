/*
 * Keeps one MAX interstitial per ad unit ID and drives its loading. load waits for the SDK,
 * creates each ad once with an InterstitialListener and a revenue logger, and then fetches it
 * either after an Amazon bid or directly. The listener shares adMap and countMap with this class,
 * resetting counts on fill and calling retryLoad on failure. Every load goes through requestAd,
 * which also logs the request.
 */
package app.ads

import ad.mediation.AdCallback
import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdSize
import com.applovin.mediation.ads.MaxInterstitialAd
import com.fenlazo.ad.bean.BidderInterstitialAd
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow
import com.blankj.utilcode.util.LogUtils
import io.reactivex.rxjava3.core.Observable
import analytics.Analytics

class InterstitialManager {
    /**
     * Maps unit ID to a wrapper that holds the MAX ad and the caller's AdCallback; the shown code
     * never removes entries.
     */
    val adMap: HashMap<String, BidderInterstitialAd> by lazy { HashMap() }

    /**
     * Counts consecutive failures per unit; retryLoad uses the count as its backoff exponent.
     */
    val countMap: HashMap<String, Int> by lazy { HashMap() }

    /**
     * A unit whose ID equals this value gets the container_view_ads extra, but only if it is set
     * before that unit's first load.
     */
    var containerPlacement: String = ""

    val ads: HashMap<String, BidderInterstitialAd> get() = adMap

    // the unit shown as a container-view ad
    val currentUnitId: String get() = containerPlacement

    fun load(currentActivity: WeakReference<Activity>, ourInterstitialAdId: String, listener: AdCallback?) {
        // Until the SDK reports ready, the same call is reposted every second on the main thread,
        // with no limit on attempts.
        if (!AdsSdkManager.getInstance().isInitialized()) {
            // wait for the SDK to finish initializing
            Handler(Looper.getMainLooper()).postDelayed({
                load(currentActivity, ourInterstitialAdId, listener)
            }, TimeUnit.SECONDS.toMillis(1))
            return
        }
        // A repeated load for a known unit does nothing, so the first AdCallback stays in place
        // and no new request is made.
        if (!adMap.containsKey(ourInterstitialAdId)) {

            LogUtils.log(LogUtils.V, "SDK-AD", "开始创建插屏广告 ")
            val interstitialAd = MaxInterstitialAd(ourInterstitialAdId, AdsSdkManager.getInstance().sdk, currentActivity.get())
            if (containerPlacement == ourInterstitialAdId) {
                interstitialAd.setExtraParameter("container_view_ads", "true")
            }
            interstitialAd.setRevenueListener {
                Analytics.logEvent("maxads_revenue", it.revenue.toString(), it.networkName, it.adUnitId, "max_view", null, it.revenue, null);
            }
            interstitialAd.setListener(InterstitialListener(this, interstitialAd))
            countMap.put(ourInterstitialAdId, 0)
            adMap.put(ourInterstitialAdId, BidderInterstitialAd(interstitialAd).also {
                it.adListener = listener
            })

            // autoRequest starts true and the first Amazon reply clears it, so only units created
            // before that reply ask Amazon for a bid first.
            if (autoRequest) {
                val adRequest = DTBAdRequest()
                adRequest.setSizes(DTBAdSize.DTBVideo(320, 480, "YOUR_AMAZON_SLOT_UUID"))
                adRequest.loadAd(InterstitialAdCallback(interstitialAd, this))
            } else {
                requestAd(interstitialAd)
            }

        }

    }

    fun isReady(interstitialAdId: String, locations: String, forShow: Boolean): Boolean {
        if (forShow) {
            Analytics.logEvent(
                "adsdk_show",
                interstitialAdId,
                "",
                "",
                locations,
                "interstitial",
                0.0
            )
        }

        // Returns false for an unknown unit ID and for an ad that is still loading.
        val bidderInterstitialAd = if (adMap.containsKey(interstitialAdId)) adMap[interstitialAdId]!!.maxInterstitialAd else null
        return bidderInterstitialAd?.isReady ?: false
    }

    fun requestAd(ad: MaxInterstitialAd?) {
        // The request is logged even when ad is null, with a null unit ID.
        ad?.loadAd()
        Analytics.logEvent(
            "adsdk_request",
            ad?.adUnitId,
            "",
            "",
            "",
            "interstitial"
        );
    }


    /**
     * Only a leading prefix triggers removal: rewarded_2_interstitial_home becomes home, while
     * home stays unchanged.
     */
    fun stripPrefix(placement: String) = if (placement.startsWith("rewarded_2_interstitial_")) {
        placement.replace("rewarded_2_interstitial_", "")
    } else {
        placement
    }

    var autoRequest = true

    companion object {
        // retry with exponential backoff, capped at 2^6 seconds
        fun retryLoad(inter: InterstitialManager, adUnitId: String?) {
            if (adUnitId.isNullOrBlank()) {
                return
            }
            inter.adMap[adUnitId]?.apply {
                val count = (inter.countMap.getOrElse(adUnitId) { 0 }) + 1
                inter.countMap.put(adUnitId, count)
                // A count of 1 waits 2 s and a count of 3 waits 8 s; from count 6 onward the delay
                // stays at 64 s.
                val retryDelay = TimeUnit.SECONDS.toMillis(2.0.pow(min(6, count)).toLong())
                Handler(Looper.getMainLooper()).postDelayed({
                    inter.requestAd(maxInterstitialAd)
                }, retryDelay)
            }
        }

        @JvmField
        var instance: InterstitialManager = InterstitialManager()

        @Synchronized
        fun getInstance(): InterstitialManager {
            if (instance == null) {
                instance = InterstitialManager()
            }
            return instance!!
        }
    }

}
