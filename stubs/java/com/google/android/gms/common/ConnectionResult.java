// Stand-in for Play services' result codes (app/mine/SignOutAction.kt compares with SUCCESS).
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private ConnectionResult() {
    }
}
