// Stand-in for the APS MRAID controller base class that app/storage/BaseMraidController.kt extends
// (its constructor passes null for the ad view). Nothing renders MRAID here.
package com.amazon.device.ads;

import android.view.View;

public abstract class DTBAdMRAIDController {
    protected final View adView;

    protected DTBAdMRAIDController(View adView) {
        this.adView = adView;
    }
}
