/*
 * Plain stand-in for an internal class of the BidMachine SDK's bundled Media3 player (obfuscated in the
 * shipped SDK), named by a merged app class in branches that only the SDK would call; it lets that
 * class compile and does nothing.
 */
package io.bidmachine.media3.exoplayer;

import android.util.Pair;

public class MediaSourceList {
    public static class a_2 {
        public static void g(a_2 listener, Pair pair, int code) {
        }

        public static void l(a_2 listener, Pair pair, io.bidmachine.media3.exoplayer.source.MediaLoadData data) {
        }

        public static void d(a_2 listener, Pair pair, Exception error) {
        }

        public static void a(a_2 listener, Pair pair, io.bidmachine.media3.exoplayer.source.LoadEventInfo info, io.bidmachine.media3.exoplayer.source.MediaLoadData data) {
        }
    }
}
