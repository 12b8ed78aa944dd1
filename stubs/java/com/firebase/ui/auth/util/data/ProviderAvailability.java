// Stand-in for FirebaseUI Auth's provider check, read by app/mine/SignOutAction.kt: the Facebook
// Login stand-in is always present.
package com.firebase.ui.auth.util.data;

public final class ProviderAvailability {
    public static final boolean IS_FACEBOOK_AVAILABLE = true;

    private ProviderAvailability() {
    }
}
