// Stand-in for the APS bid callback that app/ads/*Callback.kt implement.
package com.amazon.device.ads;

public interface DTBAdCallback {
    void onFailure(AdError adError);

    void onSuccess(DTBAdResponse dtbAdResponse);
}
