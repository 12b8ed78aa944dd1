// Stand-in for the Google Mobile Ads (AdMob) rewarded ad; the app only holds a field of this type
// (com/fenlazo/ad/bean/BidderRewardAd.kt) and never loads one.
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAd {
}
