/*
 * Forwards an Amazon bid result to a MAX interstitial under a local extra key. It then clears the
 * manager's autoRequest flag and loads through the manager, so units created later skip the Amazon
 * step. With a null ad nothing happens.
 */
package app.ads

import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdResponse
import com.applovin.mediation.ads.MaxInterstitialAd

class InterstitialAdCallback(private val ad: MaxInterstitialAd?, private val manager: InterstitialManager) : DTBAdCallback {
    override fun onFailure(adError: AdError) {
        if (ad != null) {
            ad.setLocalExtraParameter("amazon_ad_error", adError)
            manager.autoRequest = false
            manager.requestAd(ad)
        }
    }

    override fun onSuccess(dtbAdResponse: DTBAdResponse) {
        if (ad != null) {
            ad.setLocalExtraParameter("amazon_ad_response", dtbAdResponse)
            manager.autoRequest = false
            manager.requestAd(ad)
        }
    }

}
