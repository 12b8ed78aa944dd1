/*
 * Plain stand-in for an internal class of the InMobi SDK (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does
 * nothing.
 */
package com.inmobi.media;

public final class ed_2 {
    private ed_2() {
    }

    public static void g() {
    }
}
