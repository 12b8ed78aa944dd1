// Stand-in for Facebook Login's manager (app/mine/SignOutAction.kt, AuthUI's sign-out). Logging out
// clears the current token, authentication token and profile and turns express login off in its
// preferences, as the app's sign-out expects.
package com.facebook.login;

import android.content.Context;
import android.content.SharedPreferences;
import com.facebook.AccessToken;
import com.facebook.AuthenticationToken;
import com.facebook.Profile;
import com.google.firebase.FirebaseApp;

public class LoginManager {
    private static final String PREFERENCE_LOGIN_MANAGER = "com.facebook.loginManager";
    private static final String EXPRESS_LOGIN_ALLOWED = "express_login_allowed";

    private static LoginManager instance;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        AuthenticationToken.setCurrentAuthenticationToken(null);
        Profile.setCurrentProfile(null);
        getPreferences().edit().putBoolean(EXPRESS_LOGIN_ALLOWED, false).apply();
    }

    /** The login manager's preferences (express login and the like). */
    public SharedPreferences getPreferences() {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        return context.getSharedPreferences(PREFERENCE_LOGIN_MANAGER, Context.MODE_PRIVATE);
    }
}
