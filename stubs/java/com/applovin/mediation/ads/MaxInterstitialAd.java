// Stand-in for the AppLovin MAX interstitial (app/ads/InterstitialManager.kt, ad/mediation/MaxShowAction.kt).
// A load fills at once (onAdLoaded on the main thread); a shown ad reports onAdDisplayed and then
// its close, onAdHidden, so that the app's exit paths run. Showing an ad that is not loaded reports
// onAdDisplayFailed.
package com.applovin.mediation.ads;

import android.app.Activity;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.sdk.AppLovinSdk;
import java.util.HashMap;
import java.util.Map;

/**
 * Unlike the AppLovin SDK, this stub loads nothing from the network and pays no revenue: a load is
 * ready at once, and a shown ad reports onAdDisplayed then onAdHidden immediately, with no screen
 * drawn.
 */
public class MaxInterstitialAd {
    private final String adUnitId;
    private final Map<String, String> extraParameters = new HashMap<>();
    private final Map<String, Object> localExtraParameters = new HashMap<>();
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean ready;

    /**
     * The sdk and activity arguments are ignored.
     */
    public MaxInterstitialAd(String adUnitId, AppLovinSdk sdk, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    public void loadAd() {
        LocalMaxAd.post(() -> {
            ready = true;
            if (listener != null) {
                listener.onAdLoaded(new LocalMaxAd(MaxAdFormat.INTERSTITIAL, adUnitId, null));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd(String placement) {
        showAd(placement, null, null);
    }

    public void showAd(String placement, String customData, Activity activity) {
        final LocalMaxAd ad = new LocalMaxAd(MaxAdFormat.INTERSTITIAL, adUnitId, placement);
        final boolean wasReady = ready;
        ready = false;
        LocalMaxAd.post(() -> {
            if (listener == null) {
                return;
            }
            if (!wasReady) {
                listener.onAdDisplayFailed(ad, LocalMaxAd.error(-23, "Ad is not ready"));
                return;
            }
            listener.onAdDisplayed(ad);
            listener.onAdHidden(ad);
        });
    }

    public void destroy() {
        listener = null;
        revenueListener = null;
        ready = false;
    }
}
