// Stand-in for Google Sign-In options (app/mine/SignOutAction.kt names DEFAULT_SIGN_IN).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }
}
