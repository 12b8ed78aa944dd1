/*
 * Reports a MAX banner's lifecycle to analytics, tagging every event with the placement given at
 * construction and the format "banner". Clicks, displays and fills log the ad's unit, network and
 * revenue, while display failures log the error text instead. Load failures only go to the log,
 * and hidden, expanded and collapsed events do nothing.
 */
package app.ads

import android.annotation.SuppressLint
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.fenlazo.ad.applovin.ApplovinBannerAd
import com.blankj.utilcode.util.LogUtils
import analytics.Analytics

class BannerAdListener(val ad: ApplovinBannerAd, val placement: String?) : MaxAdViewAdListener {
    override fun onAdClicked(maxAd: MaxAd) {
        LogUtils.log(LogUtils.V, "SDK-AD", "onAdClicked}")
        Analytics.logEvent(
            "adsdk_click",
            maxAd.adUnitId,
            maxAd.networkPlacement,
            maxAd.networkName,
            placement,
            "banner",
            maxAd.revenue
        );
    }

    @SuppressLint("Range")
    override fun onAdDisplayed(maxAd: MaxAd) {
        Analytics.logEvent(
            "adsdk_displayed",
            maxAd.adUnitId,
            maxAd.networkPlacement,
            maxAd.networkName,
            placement,
            "banner",
            maxAd.revenue
        );
    }

    override fun onAdHidden(maxAd: MaxAd) {
    }


    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        LogUtils.log(LogUtils.V, "SDK-AD", "error = $error")
    }

    override fun onAdDisplayFailed(
        maxAd: MaxAd,
        error: MaxError,
    ) {
        // No revenue is passed here; the MaxError text goes into the named errorMessage argument
        // instead.
        Analytics.logEvent(
            "adsdk_displayed_failure",
            maxAd.adUnitId,
            maxAd.networkPlacement,
            maxAd.networkName,
            placement,
            "banner",
            errorMessage = error.toString()
        );
    }

    override fun onAdLoaded(maxAd: MaxAd) {
        LogUtils.log(
            2, "SDK-AD", "loaded "+maxAd.networkName + "  ad.networkPlacement=${maxAd.networkPlacement} ${maxAd.dspName}")
        // When the wrapped banner has a listener attached, its loadAd runs on every fill, before
        // the fill event is logged; with no listener the block is skipped.
        ad.listener?.run {
            maxAd.placement
            loadAd()
        }
        Analytics.logEvent(
            "adsdk_filled",
            maxAd.adUnitId,
            maxAd.networkPlacement,
            maxAd.networkName,
            placement,
            "banner",
            maxAd.revenue
        );
    }

    override fun onAdExpanded(maxAd: MaxAd) {
    }

    override fun onAdCollapsed(maxAd: MaxAd) {
    }
}
