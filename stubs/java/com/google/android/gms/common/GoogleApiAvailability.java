// Stand-in for Play services' availability check (app/mine/SignOutAction.kt). The real one needs the
// Play services version in the merged manifest; here the sign-in stand-ins stand for Play services,
// so they are reported available.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
