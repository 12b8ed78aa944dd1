/*
 * Plain stand-in for an internal class of the InMobi SDK (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does
 * nothing.
 */
package com.inmobi.media;

import android.view.View;

public class s4_2 {
    public static void a(s4_2 target, View view) {
    }
}
