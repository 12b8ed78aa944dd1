/*
 * Plain stand-in for an internal class of the BidMachine SDK (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does
 * nothing.
 */
package io.bidmachine.rendering.internal.view;

import android.view.View;

public class c_2 {
    public static void b(c_2 target, View view) {
    }
}
