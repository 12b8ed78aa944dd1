/*
 * Holds a rewarded ad from MAX or AdMob, either nullable, with shared bid state.
 */
package com.fenlazo.ad.bean

import com.applovin.mediation.ads.MaxRewardedAd
import com.google.android.gms.ads.rewarded.RewardedAd

class BidderRewardAd(
    var maxRewardAd: MaxRewardedAd? = null,
    var admobRewardAd: RewardedAd? = null
) : BidderAd()
