// Stand-in for SafeDK's logger (an AppLovin tool injected at build time): writes to the Android log.
package com.safedk.android.utils;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static int d(String message) {
        return Log.d("SafeDK", message);
    }
}
