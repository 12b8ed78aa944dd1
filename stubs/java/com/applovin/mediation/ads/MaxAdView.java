// Stand-in for the AppLovin MAX banner/MREC view (com/fenlazo/ad/applovin/ApplovinBannerAd.kt,
// app/ads/BannerAmazonCallback.kt). An empty view that the app places in its layout; a load fills at
// once (onAdLoaded on the main thread). Auto-refresh is only recorded.
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.sdk.AppLovinSdk;
import java.util.HashMap;
import java.util.Map;

/**
 * Unlike the AppLovin SDK, this stub fetches nothing: loadAd posts onAdLoaded to the main thread
 * unless destroyed, the revenue listener is never called, and auto-refresh is only recorded, never
 * reloading.
 */
public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private final MaxAdFormat adFormat;
    private final Map<String, String> extraParameters = new HashMap<>();
    private final Map<String, Object> localExtraParameters = new HashMap<>();
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean autoRefresh = true;
    private boolean destroyed;

    /**
     * The sdk argument is ignored.
     */
    public MaxAdView(String adUnitId, MaxAdFormat adFormat, AppLovinSdk sdk, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        this.adFormat = adFormat;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public MaxAdFormat getAdFormat() {
        return adFormat;
    }

    public void setListener(MaxAdViewAdListener listener) {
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
            if (!destroyed && listener != null) {
                listener.onAdLoaded(new LocalMaxAd(adFormat, adUnitId, null));
            }
        });
    }

    public void startAutoRefresh() {
        autoRefresh = true;
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        revenueListener = null;
    }
}
