/*
 * Passes the outcome of an Amazon ad request to a MAX rewarded ad: success or error is stored on
 * the ad as a local extra, and the manager then reloads the ad either way.
 */
package app.ads

import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdResponse
import com.applovin.mediation.ads.MaxRewardedAd

class AmazonAdCallback(
  private val ad: MaxRewardedAd?,
  private val manager:RewardAdManager
  ) : DTBAdCallback {
  override fun onFailure(adError: AdError) {
    ad?.setLocalExtraParameter("amazon_ad_error", adError)

    manager.reloadAd(ad)
  }

  override fun onSuccess(dtbAdResponse: DTBAdResponse) {
    ad?.setLocalExtraParameter("amazon_ad_response", dtbAdResponse)

    manager.reloadAd(ad)
  }
}
