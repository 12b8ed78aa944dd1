/*
 * Show action for anyUnitMatches. When a Max interstitial or reward unit is ready for the
 * placement, it can swap in a new listener, calls show and returns true; any other case returns
 * false. The restart flag is passed into the readiness check, so only a group's first unit is
 * checked with true.
 */
package ad.mediation

import app.ads.InterstitialManager
import app.ads.RewardAdManager
import com.fenlazo.ad.bean.BidderInterstitialAd
import com.fenlazo.ad.bean.BidderRewardAd
import com.blankj.utilcode.util.LogUtils

class MaxShowAction(val placement: String,val adCallback: AdCallback?) : (String, String, String, Boolean) -> Boolean {
    override fun invoke(channel: String, type: String, adUnitId: String, restart: Boolean): Boolean {
        if(channel!="Max") return  false
        val showSucccess = when (type) {
            "interstitial" -> {
                val manager = InterstitialManager.instance
                val callback = adCallback
                // A unit that fails the readiness check is not shown, which lets anyUnitMatches
                // move on to the next unit.
                if (!manager.isReady(adUnitId, placement, restart)) {
                    false
                } else {
                    // A null callback leaves the ad's existing listener in place; a non-null one
                    // replaces it before showing.
                    if (callback != null) {
                        (manager.ads[adUnitId] as BidderInterstitialAd?)?.adListener = callback
                    }
                    // The manager's current unit is shown with two extra null arguments; any other
                    // unit gets the overload that takes only the placement.
                    if (manager.currentUnitId == adUnitId) {
                        (manager.ads[adUnitId] as BidderInterstitialAd?)?.maxInterstitialAd?.showAd(placement, null, null)
                    } else {
                        (manager.ads[adUnitId] as BidderInterstitialAd?)?.maxInterstitialAd?.showAd(placement)
                    }
                    true
                }
            }
            "reward" -> {
                val manager = RewardAdManager.getInstance()
                val callback = adCallback
                if (!manager.isAdReady(adUnitId, placement, restart)) {
                    false
                } else {
                    // As with interstitials, the listener is swapped only when a callback was
                    // given.
                    if (callback != null) {
                        (manager.ads[adUnitId] as BidderRewardAd?)?.adListener = callback
                    }
                    (manager.ads[adUnitId] as BidderRewardAd?)?.maxRewardAd?.showAd(placement)
                    true
                }
            }
            else -> {
                false
            }
        }
        if (showSucccess) LogUtils.log(LogUtils.V, "SDK-AD", "MAX 广告类型为【$type】,placement = $placement id = 【$adUnitId】的广告show成功")
        return showSucccess
    }
}
