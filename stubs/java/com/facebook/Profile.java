// Stand-in for Facebook Login's profile (app/mine/SignOutAction.kt clears the current one).
package com.facebook;

/**
 * Current profile lives only in memory here, never cached.
 */
public final class Profile {
    private static Profile current;

    private final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        current = profile;
    }
}
