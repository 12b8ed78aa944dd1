// Plain stand-in for an internal class of the Facebook SDK (obfuscated in the shipped SDK), named by a merged app class in branches that only the SDK would call; it lets that class compile and does nothing.
// Here: the app settings lookup (f: the settings of an application id).
package com.facebook.internal;

public final class p_2 {
    public static final p_2 a = new p_2();

    private p_2() {
    }

    public static o_2 f(String applicationId, boolean forceRequery) {
        return null;
    }
}
