// Stand-in for FirebaseUI Auth (com/fenlazo/firebase/authentication/AuthActivity.kt,
// app/mine/SignOutAction.kt). The sign-in intent opens the KickoffActivity stand-in, which signs in
// the one local user of the Firebase Auth stand-in with the first provider offered and returns
// RESULT_OK. signOut() signs out of Firebase Auth, Google and Facebook stand-ins.
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike FirebaseUI, this stub keeps one instance for the first app given, and its sign-in intent
 * only carries the provider ids and logo to KickoffActivity.
 */
public final class AuthUI {
    public static final int NO_LOGO = -1;

    static final String EXTRA_PROVIDERS = "providers";
    static final String EXTRA_LOGO = "logo";

    private static AuthUI instance;

    private final FirebaseApp app;

    private AuthUI(FirebaseApp app) {
        this.app = app;
    }

    /**
     * A later call with a different app still returns the first instance.
     */
    public static synchronized AuthUI getInstance(FirebaseApp app) {
        if (instance == null) {
            instance = new AuthUI(app);
        }
        return instance;
    }

    public static AuthUI getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    /**
     * Returns an already finished task, not waiting on the sign-outs as FirebaseUI does.
     */
    public Task<Void> signOut(Context context) {
        GoogleSignIn.getClient(context, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
        LoginManager.getInstance().logOut();
        FirebaseAuth.getInstance().signOut();
        return Tasks.forResult(null);
    }

    /** A sign-in provider offered on the sign-in screen. */
    public static final class IdpConfig {
        private final String providerId;

        private IdpConfig(String providerId) {
            this.providerId = providerId;
        }

        public String getProviderId() {
            return providerId;
        }

        public static final class GoogleBuilder {
            public IdpConfig build() {
                return new IdpConfig("google.com");
            }
        }

        public static final class FacebookBuilder {
            public IdpConfig build() {
                return new IdpConfig("facebook.com");
            }
        }

        public static final class EmailBuilder {
            public IdpConfig build() {
                return new IdpConfig("password");
            }
        }
    }

    public final class SignInIntentBuilder {
        private final List<IdpConfig> providers = new ArrayList<>();
        private int logo = NO_LOGO;

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> idpConfigs) {
            providers.clear();
            providers.addAll(idpConfigs);
            return this;
        }

        public SignInIntentBuilder setLogo(int logo) {
            this.logo = logo;
            return this;
        }

        public Intent build() {
            ArrayList<String> ids = new ArrayList<>();
            for (IdpConfig config : providers) {
                ids.add(config.getProviderId());
            }
            return new Intent(app.getApplicationContext(), KickoffActivity.class)
                    .putStringArrayListExtra(EXTRA_PROVIDERS, ids)
                    .putExtra(EXTRA_LOGO, logo);
        }
    }
}
