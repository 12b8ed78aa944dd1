// Stand-in for the Smart Lock credentials entry point (sign-out in app/mine/SignOutAction.kt).
package com.google.android.gms.auth.api.credentials;

import android.app.Activity;

public final class Credentials {
    private Credentials() {
    }

    public static CredentialsClient getClient(Activity activity) {
        return new CredentialsClient();
    }
}
