/*
 * Bridges MAX interstitial events to the InterstitialManager that created this listener and to
 * analytics. A fill resets that unit's retry counter, and a load or display failure schedules a
 * backoff retry through InterstitialManager.retryLoad. Closing the ad notifies the caller's
 * callback and requests a fresh ad.
 */
package app.ads

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.blankj.utilcode.util.LogUtils
import analytics.Analytics

class InterstitialListener(val manager: InterstitialManager, val ad: MaxInterstitialAd) : MaxAdListener {
    override fun onAdLoaded(maxAd: MaxAd) {
        LogUtils.log(LogUtils.V, "SDK-AD", " Interstitial onAdLoaded")
        Analytics.logEvent(
            "adsdk_filled",
            maxAd.adUnitId,
            maxAd.networkPlacement,
            maxAd.networkName,
            maxAd.placement,
            "interstitial",
            0.0
        );
        // The reset only touches units already in countMap, so a fill for a unit the manager never
        // created adds no entry; after a reset the next failure waits two seconds again.
        if (!maxAd.adUnitId.isNullOrBlank()) {
            if (manager.countMap.containsKey(maxAd.adUnitId)) {
                manager.countMap.put(maxAd.adUnitId, 0)
            }
        }
    }

    override fun onAdDisplayed(maxAd: MaxAd) {
        val placement = maxAd.placement
        // The placement is logged without the rewarded_2_interstitial_ prefix, and a null
        // placement is logged as an empty string.
        Analytics.logEvent(
            "adsdk_displayed",
            maxAd.adUnitId,
            maxAd.networkPlacement,
            maxAd.networkName,
            manager.stripPrefix(placement ?: ""),
            "interstitial",
            maxAd.revenue
        );
    }

    override fun onAdHidden(maxAd: MaxAd) {
        // The callback is looked up by unit ID in adMap and receives the placement through
        // onAdFailed; the same ad is then reloaded.
        val listener = manager.adMap[maxAd.adUnitId]?.adListener
        listener?.onAdFailed(maxAd.placement ?: "")
        manager.requestAd(ad)
    }

    override fun onAdClicked(maxAd: MaxAd) {
        val placement = maxAd.placement
        Analytics.logEvent(
            "adsdk_click",
            maxAd.adUnitId,
            maxAd.networkPlacement,
            maxAd.networkName,
            manager.stripPrefix(placement ?: ""),
            "interstitial"
        );
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        LogUtils.log(LogUtils.V, "SDK-AD", " Interstitial onAdLoadFailed  $error")
        InterstitialManager.retryLoad(manager, adUnitId)
    }

    override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) {
        InterstitialManager.retryLoad(manager, maxAd.adUnitId)
        val placement = maxAd.placement
        Analytics.logEvent(
            "adsdk_displayed_failure",
            maxAd.adUnitId,
            maxAd.networkPlacement,
            maxAd.networkName,
            manager.stripPrefix(placement ?: ""),
            "interstitial",
            errorMessage = error.toString()
        );
    }
}
