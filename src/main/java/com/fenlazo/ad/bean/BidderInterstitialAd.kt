/*
 * Holds a loaded interstitial from MAX or AdMob, both nullable, plus shared bid state.
 */
package com.fenlazo.ad.bean

import com.applovin.mediation.ads.MaxInterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAd

class BidderInterstitialAd(
    var maxInterstitialAd: MaxInterstitialAd? = null,
    var admobInterstitialAd: InterstitialAd? = null
) : BidderAd()
