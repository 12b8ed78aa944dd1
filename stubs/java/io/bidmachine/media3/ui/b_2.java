/*
 * Plain stand-in for an internal class of the BidMachine (media3 player) SDK (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does
 * nothing.
 */
package io.bidmachine.media3.ui;

import android.animation.ValueAnimator;

public class b_2 {
    public static void h(b_2 target, ValueAnimator animation) {
    }
}
