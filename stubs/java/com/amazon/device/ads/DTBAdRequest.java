// Stand-in for the APS bid request (app/ads/InterstitialManager.kt, RewardAdManager.kt, ApplovinBannerAd.kt).
// There is no bidding server: a request answers onSuccess at once (on the main thread), so that the
// app goes on to load its MAX ad.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DTBAdRequest {
    private final List<DTBAdSize> sizes = new ArrayList<>();

    public DTBAdRequest() {
    }

    public void setSizes(DTBAdSize... sizes) {
        this.sizes.clear();
        this.sizes.addAll(Arrays.asList(sizes));
    }

    public void loadAd(final DTBAdCallback callback) {
        final DTBAdResponse response = new DTBAdResponse(new ArrayList<>(sizes));
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(response));
    }
}
