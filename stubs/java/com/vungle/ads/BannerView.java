/*
 * Plain stand-in for an internal class of the Vungle SDK (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does
 * nothing.
 */
package com.vungle.ads;
import android.view.View;


public class BannerView {
    public static void a(BannerView target, View view) {
    }
}
