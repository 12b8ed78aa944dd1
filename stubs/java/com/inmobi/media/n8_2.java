/*
 * Plain stand-in for an internal class of the InMobi SDK (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does
 * nothing.
 */
package com.inmobi.media;

import android.view.ViewGroup;

public class n8_2 {
    public static void a(n8_2 target, v8 value, ViewGroup parent) {
    }
}
