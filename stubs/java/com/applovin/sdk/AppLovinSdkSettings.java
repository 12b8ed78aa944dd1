// Stand-in for the AppLovin MAX SDK settings (app/ads/AdsSdkManager.kt): holds the values the app sets.
package com.applovin.sdk;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

/**
 * Only holds the values set; this stub ignores the context.
 */
public final class AppLovinSdkSettings {
    private List<String> initializationAdUnitIds = new ArrayList<>();
    private boolean muted;

    public AppLovinSdkSettings(Context context) {
    }

    public List<String> getInitializationAdUnitIds() {
        return initializationAdUnitIds;
    }

    public void setInitializationAdUnitIds(List<String> initializationAdUnitIds) {
        this.initializationAdUnitIds = initializationAdUnitIds;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
