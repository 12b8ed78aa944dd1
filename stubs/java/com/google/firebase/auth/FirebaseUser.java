// Stand-in for Firebase Auth's signed-in user. The stand-in signs in one local user (see FirebaseAuth).
package com.google.firebase.auth;

import java.util.List;

public abstract class FirebaseUser implements UserInfo {
    public abstract List<? extends UserInfo> getProviderData();
}
