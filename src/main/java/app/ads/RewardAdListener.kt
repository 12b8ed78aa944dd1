/*
 * Handles lifecycle events for one MAX rewarded ad and reports them back to RewardAdManager. Fill,
 * display, click and display failure go to Analytics under category "reward". A load resets the
 * unit's retry count, while load and display failures go through scheduleRetry. Hiding the ad
 * reloads it at once.
 */
package app.ads

import analytics.Analytics
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.blankj.utilcode.util.LogUtils
class RewardAdListener(
  private val manager: RewardAdManager,
  private val ad: MaxRewardedAd,
) : MaxRewardedAdListener {
  override fun onAdLoaded(ad: MaxAd) {
    LogUtils.log(LogUtils.V, "SDK-AD", "Reward onAdLoaded")
    Analytics.track(
      tag = "adsdk_filled",
      label = ad.adUnitId,
      networkPlaceHolder = ad.networkPlacement,
      network = ad.networkName,
      ad = ad.placement,
      category = "reward",
      revenue = 0.0
    )
    // Only units registered by loadAd have a retry entry, so this reset never adds a key; the next
    // failure waits 2 seconds again.
    if (!ad.adUnitId.isNullOrBlank() && manager.retryCounts.containsKey(ad.adUnitId)) {
      manager.retryCounts[ad.adUnitId] = 0
    }
  }

  override fun onAdDisplayed(ad: MaxAd) {
    Analytics.track(
      tag = "adsdk_displayed",
      label = ad.adUnitId,
      networkPlaceHolder = ad.networkPlacement,
      network = ad.networkName,
      ad = ad.placement,
      category = "reward",
      revenue = 0.0
    )
  }

  override fun onAdHidden(ad: MaxAd) {
    // Reloads the instance given at construction rather than the MaxAd argument, so the next show
    // has a fresh ad.
    manager.reloadAd(this.ad)
  }

  override fun onAdClicked(ad: MaxAd) {
    Analytics.track(
      tag = "adsdk_click",
      label = ad.adUnitId,
      networkPlaceHolder = ad.networkPlacement,
      network = ad.networkName,
      ad = ad.placement,
      category = "reward",
      revenue = 0.0
    )
  }

  override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
    LogUtils.log(LogUtils.V, "SDK-AD", "onUserRewarded")

    // The reward is passed on as onAdClosed with the placement; if the unit is not in manager.ads
    // or has no callback, nothing is called.
    manager.ads[ad.adUnitId]
      ?.adListener
      ?.onAdClosed(ad.placement)
  }

  override fun onRewardedVideoStarted(ad: MaxAd) {
  }

  override fun onRewardedVideoCompleted(ad: MaxAd) {
  }

  override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
    LogUtils.log(LogUtils.V, "SDK-AD", "Reward onAdLoadFailed  $error")

    RewardAdManager.scheduleRetry(manager,adUnitId)
  }

  override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
    Analytics.track(
      tag = "adsdk_displayed_failure",
      label = ad.adUnitId,
      networkPlaceHolder = ad.networkPlacement,
      network = ad.networkName,
      ad = ad.placement,
      category = "reward",
      value = error.toString()
    )

    RewardAdManager.scheduleRetry(manager,ad.adUnitId)
  }
}
