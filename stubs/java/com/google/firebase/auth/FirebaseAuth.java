// Stand-in for Firebase Auth. There is no auth server here: the sign-in screen stand-in
// (com.firebase.ui.auth.KickoffActivity) signs in one local user, whose profile comes from the
// provider chosen; signOut() signs that user out. The signed-in state lives for the process.
package com.google.firebase.auth;

import android.net.Uri;
import java.util.Collections;
import java.util.List;

/**
 * Keeps at most one signed-in user per process in a lazily made singleton; signInLocalUser
 * replaces that user with one built from fixed profile values, and signOut clears it.
 */
public final class FirebaseAuth {
    public static final String LOCAL_USER_UID = "local-user-1";

    private static FirebaseAuth instance;

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    /**
     * Unlike Firebase, which throws IllegalStateException here when no FirebaseApp is initialised,
     * this stub makes its instance without checking.
     */
    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    /** Signs in the one local user through the given provider ("google.com", "facebook.com", ...). */
    public synchronized FirebaseUser signInLocalUser(String providerId) {
        currentUser = new LocalUser(providerId);
        return currentUser;
    }

    private static final class LocalUser extends FirebaseUser {
        private final String providerId;

        LocalUser(String providerId) {
            this.providerId = providerId;
        }

        @Override
        public String getUid() {
            return LOCAL_USER_UID;
        }

        @Override
        public String getProviderId() {
            return "firebase";
        }

        @Override
        public String getDisplayName() {
            return "Local User";
        }

        @Override
        public Uri getPhotoUrl() {
            return null;
        }

        @Override
        public String getEmail() {
            return "local.user@localhost";
        }

        @Override
        public String getPhoneNumber() {
            return null;
        }

        @Override
        public boolean isEmailVerified() {
            return true;
        }

        @Override
        public List<? extends UserInfo> getProviderData() {
            final LocalUser user = this;
            return Collections.singletonList(new UserInfo() {
                @Override
                public String getUid() {
                    return "local-" + providerId;
                }

                @Override
                public String getProviderId() {
                    return providerId;
                }

                @Override
                public String getDisplayName() {
                    return user.getDisplayName();
                }

                @Override
                public Uri getPhotoUrl() {
                    return null;
                }

                @Override
                public String getEmail() {
                    return user.getEmail();
                }

                @Override
                public String getPhoneNumber() {
                    return null;
                }

                @Override
                public boolean isEmailVerified() {
                    return true;
                }
            });
        }
    }
}
