// Stand-in for the Google Mobile Ads (AdMob) interstitial; the app only holds a field of this type
// (com/fenlazo/ad/bean/BidderInterstitialAd.kt) and never loads one.
package com.google.android.gms.ads.interstitial;

public abstract class InterstitialAd {
}
