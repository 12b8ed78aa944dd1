// Stand-in for SafeDK's bridge (an AppLovin tool injected at build time), as
// com/fenlazo/ad/applovin/ApplovinBannerAd.kt calls it: forwards to the MAX view.
package com.safedk.android.internal.special;

import com.applovin.mediation.ads.MaxAdView;

public final class SpecialsBridge {
    private SpecialsBridge() {
    }

    public static void maxAdViewDestroy(MaxAdView adView) {
        adView.destroy();
    }
}
