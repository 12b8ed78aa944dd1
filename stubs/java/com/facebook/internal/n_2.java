/*
 * Plain stand-in for an internal class of the Facebook SDK (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does
 * nothing.
 */
package com.facebook.internal;

public final class n_2 {
    public static final n_2 a = new n_2();

    private n_2() {
    }

    public static boolean b(String key, String applicationId, boolean defaultValue) {
        return false;
    }
}
