/*
 * Plain stand-in for an internal class of the BidMachine SDK's bundled Media3 player (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does
 * nothing.
 */
package io.bidmachine.media3.exoplayer.trackselection;

import io.bidmachine.media3.common.TrackGroup;

import java.util.List;

public class DefaultTrackSelector {
    public static class Parameters {
    }

    public static class TrackInfo {
        public interface Factory {
            List create(int rendererIndex, TrackGroup group, int[] formatSupports);
        }
    }

    public static List d(Parameters parameters, String language, int rendererIndex, TrackGroup group, int[] formatSupports) {
        return null;
    }

    public static List b(Parameters parameters, int[] preferred, int rendererIndex, TrackGroup group, int[] formatSupports) {
        return null;
    }
}
