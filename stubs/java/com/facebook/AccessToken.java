// Stand-in for Facebook Login's access token (app/mine/SignOutAction.kt clears the current one).
// No Facebook session exists here until a test sets one.
package com.facebook;

public final class AccessToken {
    private static AccessToken current;

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }
}
