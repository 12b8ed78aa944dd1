// Stand-in for Facebook Login's authentication token (app/mine/SignOutAction.kt clears the current one).
package com.facebook;

/**
 * Current token lives only in memory; nothing is validated or cached.
 */
public final class AuthenticationToken {
    private static AuthenticationToken current;

    private final String token;

    public AuthenticationToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public static AuthenticationToken getCurrentAuthenticationToken() {
        return current;
    }

    public static void setCurrentAuthenticationToken(AuthenticationToken authenticationToken) {
        current = authenticationToken;
    }
}
