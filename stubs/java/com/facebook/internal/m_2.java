/*
 * Plain stand-in for an internal class of the Facebook SDK (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does
 * nothing.
 */
package com.facebook.internal;

/** c(feature): whether a feature is on; none is here. */
public class m_2 {
    public static boolean c(b_2 feature) {
        return false;
    }

    public enum b_2 {
        ModelRequest
    }
}
