// Stand-in for the Facebook SDK's settings holder (app/core2/ClientUtils.kt reads the domain and the executor
// for its key fetch).
package com.facebook;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class FacebookSdk {
    private static final Executor EXECUTOR = Executors.newCachedThreadPool();

    private FacebookSdk() {
    }

    public static String getFacebookDomain() {
        return "facebook.com";
    }

    public static Executor getExecutor() {
        return EXECUTOR;
    }

    /** The App Events stand-in logs at once, so the SDK counts as initialized (ProgressFinishedActivity asks). */
    public static boolean isInitialized() {
        return true;
    }
}
