// Stand-in for the PubMatic OpenWrap SDK settings (app/ads/AdsSdkManager.kt): keeps what the app sets.
package com.pubmatic.sdk.common;

import com.pubmatic.sdk.common.models.POBApplicationInfo;

public final class OpenWrapSDK {
    public enum LogLevel {
        All, Verbose, Debug, Info, Warn, Error, Off
    }

    private static POBApplicationInfo applicationInfo;
    private static LogLevel logLevel = LogLevel.Warn;

    private OpenWrapSDK() {
    }

    public static void setApplicationInfo(POBApplicationInfo info) {
        applicationInfo = info;
    }

    public static POBApplicationInfo getApplicationInfo() {
        return applicationInfo;
    }

    /**
     * The level is only stored and never read here, whereas the real SDK filters its log output by
     * it.
     */
    public static void setLogLevel(LogLevel level) {
        logLevel = level;
    }
}
