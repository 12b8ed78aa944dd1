/*
 * Plain stand-in for an internal class of the InMobi SDK (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does
 * nothing.
 */
package com.inmobi.media;

public class o3_2 {
    public static void y() {
    }

    public static void A() {
    }
}
