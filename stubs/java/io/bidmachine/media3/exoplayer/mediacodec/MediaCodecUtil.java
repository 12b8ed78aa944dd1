/*
 * Plain stand-in for an internal class of the BidMachine SDK's bundled Media3 player (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does
 * nothing.
 */
package io.bidmachine.media3.exoplayer.mediacodec;
import io.bidmachine.media3.common.Format;


public class MediaCodecUtil {
    public interface f_2<T> {
        int getScore(T info);
    }

    public static int d(Format format, MediaCodecInfo info) {
        return 0;
    }
}
