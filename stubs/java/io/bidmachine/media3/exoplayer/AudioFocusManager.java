/*
 * Plain stand-in for an internal class of the BidMachine (media3 player) SDK (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does
 * nothing.
 */
package io.bidmachine.media3.exoplayer;

public class AudioFocusManager {
    public static class a_2 {
        public static void a(a_2 target, int focusChange) {
        }
    }
}
