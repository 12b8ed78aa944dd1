/*
 * Plain stand-in for an internal class of the Verve/PubNative HyBid SDK (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does
 * nothing.
 */
package net.pubnative.lite.sdk.models;

import android.view.View;

import net.pubnative.lite.sdk.views.PNAPIContentInfoView;

public class Ad {
    public static void c(PNAPIContentInfoView view, ContentInfoIconAction action, View clicked) {
    }

    public static void d(PNAPIContentInfoView view, ContentInfoIconAction action, View clicked) {
    }
}
