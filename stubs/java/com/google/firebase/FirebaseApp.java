// Stand-in for Firebase's app object (com.google.firebase:firebase-common), as the app's start
// (com/fenlazo/BaseSdkStartup.kt), app/firebase/FirebaseManager.kt and the sign-in code use it. No
// google-services options exist here: initialising always succeeds with local options, and it keeps
// the application context for the other Firebase stand-ins (Storage keeps its files under it).
// As with the real one, getInstance() before initializeApp() throws IllegalStateException.
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {
    public static final String DEFAULT_APP_NAME = "[DEFAULT]";

    private static FirebaseApp defaultApp;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null) {
            Context app = context.getApplicationContext();
            defaultApp = new FirebaseApp(app != null ? app : context);
        }
        return defaultApp;
    }

    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process. "
                    + "Make sure to call FirebaseApp.initializeApp(Context) first.");
        }
        return defaultApp;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public String getName() {
        return DEFAULT_APP_NAME;
    }
}
