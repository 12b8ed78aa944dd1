/*
 * Plain stand-in for an internal class of the BidMachine SDK's bundled Media3 player (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does
 * nothing.
 */
package io.bidmachine.media3.exoplayer;
import io.bidmachine.media3.common.DeviceInfo;
import io.bidmachine.media3.common.Player;
import io.bidmachine.media3.common.TrackSelectionParameters;
import io.bidmachine.media3.common.text.CueGroup;


public class a_2 {
    public static void o(TrackSelectionParameters parameters, Player.Listener listener) {
    }

    public static class c_2 {
        public static void d(io.bidmachine.media3.common.VideoSize videoSize, Player.Listener listener) {
        }

        public static void b(c_2 state, Player.Listener listener) {
        }

        public static void c(CueGroup cueGroup, Player.Listener listener) {
        }

        public static void g(DeviceInfo deviceInfo, Player.Listener listener) {
        }
    }

    public static void q(q9.PlayerStateSnapshot snapshot, Player.Listener listener) {
    }

    public static void v(io.bidmachine.media3.common.MediaMetadata metadata, Player.Listener listener) {
    }

    public static void e(a_2 player, Player.Listener listener) {
    }

    public static void i(q9.f0_2 source, int value, Player.Listener listener) {
    }
}
