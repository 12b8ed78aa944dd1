/*
 * Keeps one MAX rewarded ad per unit id and handles its loading, reloading and readiness. loadAd
 * waits for SDK initialization, then registers the ad, its listener and a retry counter. It then
 * sends an Amazon bid request whose callback starts the MAX load. The listener and callbacks use
 * the shared ads and retryCounts maps.
 */
package app.ads

import ad.mediation.AdCallback
import analytics.Analytics
import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdSize
import com.applovin.mediation.ads.MaxRewardedAd
import com.fenlazo.ad.bean.BidderRewardAd
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.concurrent.TimeUnit
import kotlin.math.pow
import com.blankj.utilcode.util.LogUtils
import io.reactivex.rxjava3.core.Observable
class RewardAdManager {
  val ads: HashMap<String, BidderRewardAd> by lazy { HashMap() }
  val retryCounts: HashMap<String, Int> by lazy { HashMap() }

  fun reloadAd(ad: MaxRewardedAd?) {
    ad?.loadAd()

    Analytics.track(
      tag = "adsdk_request",
      label = ad?.adUnitId,
      networkPlaceHolder = "",
      network = "",
      ad = "",
      category = "reward"
    )
  }

  fun loadAd(
    context: WeakReference<Activity>,
    id: String,
    adListener: AdCallback?,
    extras: HashMap<String, Any>? = null,
  ) {
    val adsHolder = AdsSdkManager.instance
    // Until the SDK is ready, this polls once per second and returns without registering anything;
    // the first tick that finds it ready re-enters loadAd on the main thread.
    if (!adsHolder.isInitialized()) {
      // Checks every second and loads once the SDK is initialized.
      Observable.interval(1, TimeUnit.SECONDS)
        .filter { adsHolder.isInitialized() }
        .take(1)
        .subscribe {
          Handler(Looper.getMainLooper()).post { loadAd(context, id, adListener, extras) }
        }

      return
    }

    // Each unit id is created only once; later calls return here even with a different listener or
    // extras.
    if (ads[id] != null) {
      return
    }

    LogUtils.log(LogUtils.V, "SDK-AD", "第一次创建id = $id 的reward的广告")
    val ad = MaxRewardedAd.getInstance(id, adsHolder.sdk, context.get())
    // Starts the backoff at zero, so the first failure waits 2 seconds.
    retryCounts[id] = 0
    ads[id] =
      BidderRewardAd().apply {
        maxRewardAd = ad
        this.adListener = adListener

        extras?.let { this.extraData.putAll(it) }
      }

    ad.setRevenueListener {}

    ad.setListener(RewardAdListener(this, ad))

    val maxRewardAd = ads[id]?.maxRewardAd

    // The MAX load is not started here; AmazonAdCallback calls reloadAd on both success and
    // failure of this request.
    DTBAdRequest()
      .apply {
        setSizes(
          DTBAdSize.DTBVideo(320, 480, "YOUR_AMAZON_SLOT_UUID")
        )
      }
      .also { request ->
        request.loadAd(AmazonAdCallback(maxRewardAd, this))
      }
  }

  /**
   * Goes through showAd, so an adsdk_show event is logged whenever isShow is true.
   */
  fun isAdReady(id: String, place: String, isShow: Boolean) = showAd(id, place, isShow)

  fun showAd(id: String, place: String, isShow: Boolean): Boolean {
    if (isShow) {
      Analytics.track(
        tag = "adsdk_show",
        label = id,
        networkPlaceHolder = "",
        network = "",
        ad = place,
        category = "reward",
        revenue = 0.0
      )
    }

    return if (ads.containsKey(id)) {
      val ad = ads[id]!!.maxRewardAd
      ad?.isReady ?: false
    } else {
      false
    }
  }

  companion object {
    @Volatile
    private var INSTANCE: RewardAdManager? = null

    @Synchronized
    fun getInstance() =
      INSTANCE ?: RewardAdManager().also { INSTANCE = it }

    // Reloads after 2^n seconds (n = failed attempts, capped at 6).
    fun scheduleRetry(manager: RewardAdManager, adUnitId: String?) {
      if (adUnitId.isNullOrBlank()) return
      val ad = manager.ads[adUnitId] ?: return

      val retryCount = manager.retryCounts[adUnitId] ?: 0
      manager.retryCounts[adUnitId] = retryCount + 1
      // The exponent rises with each failure and stops at 6: the first failure waits 2 s, the
      // second 4 s, and the sixth and later 64 s.
      val delaySeconds = 2.0.pow(minOf(6, retryCount + 1)).toLong()
      val delayMillis = TimeUnit.SECONDS.toMillis(delaySeconds)
      Handler(Looper.getMainLooper()).postDelayed({ manager.reloadAd(ad.maxRewardAd) }, delayMillis)
    }
  }
}
