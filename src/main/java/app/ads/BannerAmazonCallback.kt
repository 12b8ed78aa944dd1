/*
 * Attaches the Amazon bid result, success or error, to a MAX banner as a local extra parameter and
 * then loads the banner, so a load happens in either case.
 */
package app.ads

import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdResponse
import com.applovin.mediation.ads.MaxAdView

class BannerAmazonCallback(private val adView: MaxAdView) : DTBAdCallback {
    override fun onFailure(adError: AdError) {
        adView.setLocalExtraParameter("amazon_ad_error", adError)
        adView.loadAd()
    }

    override fun onSuccess(dtbAdResponse: DTBAdResponse) {
        adView.setLocalExtraParameter("amazon_ad_response", dtbAdResponse)
        adView.loadAd()
    }

}
