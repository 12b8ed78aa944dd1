// Stand-in for the AppLovin MAX SDK utilities the app calls (com/fenlazo/ad/applovin/ApplovinBannerAd.kt).
package com.applovin.sdk;

import android.content.Context;
import android.content.res.Configuration;

public final class AppLovinSdkUtils {
    private AppLovinSdkUtils() {
    }

    /** A tablet is a screen of the large size class or more. */
    public static boolean isTablet(Context context) {
        int layout = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return layout >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** A width and height in dp. */
    public static final class Size {
        private final int width;
        private final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
