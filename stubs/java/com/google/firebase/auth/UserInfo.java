// Stand-in for Firebase Auth's provider profile (read after sign-in, androidx/room/rxjava3/d_2.java).
package com.google.firebase.auth;

import android.net.Uri;

public interface UserInfo {
    String getUid();

    String getProviderId();

    String getDisplayName();

    Uri getPhotoUrl();

    String getEmail();

    String getPhoneNumber();

    boolean isEmailVerified();
}
