// Stand-in for the Google Mobile Ads (AdMob) banner view. The app only holds it
// (com/fenlazo/ad/bean/BidderBannerAd.kt) and removes and destroys it (AdmobBannerAd.kt); nothing loads one.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void destroy() {
        removeAllViews();
    }
}
