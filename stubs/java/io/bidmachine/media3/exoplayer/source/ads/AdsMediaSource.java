/*
 * Plain stand-in for an internal class of the BidMachine SDK's bundled Media3 player (obfuscated in the
 * shipped SDK), named by a merged app class in branches that only the SDK would call; it lets that
 * class compile and does nothing.
 */
package io.bidmachine.media3.exoplayer.source.ads;

import io.bidmachine.media3.exoplayer.source.MediaSource;
import java.io.IOException;

public class AdsMediaSource {
    public static class b_2 {
        public static void b(b_2 listener, MediaSource.MediaPeriodId id, IOException error) {
        }
    }
}
