/*
 * Plain stand-in for an internal class of BidMachine's media3 UI (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does
 * nothing.
 */
package io.bidmachine.media3.ui;

import android.view.View;

public class PlayerControlView {
    public static void a(PlayerControlView target, View view) {
    }

    public static class e_2 {
        public static void a(e_2 target, View view) {
        }
    }
}
