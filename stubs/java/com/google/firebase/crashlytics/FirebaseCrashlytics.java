// Stand-in for Firebase Crashlytics (app/firebase/FirebaseManager.kt). The real one needs
// google-services options and a build id at start and uploads reports; this one keeps the settings
// the app makes and reports nothing.
package com.google.firebase.crashlytics;

public final class FirebaseCrashlytics {
    private static FirebaseCrashlytics instance;

    private String userId = "";
    private boolean collectionEnabled;

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        this.collectionEnabled = enabled;
    }

    /** A non-fatal error (errors.reportError); reported nowhere here. */
    public void recordException(Throwable throwable) {
    }
}
