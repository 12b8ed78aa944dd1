/*
 * Plain stand-in for an internal class of the BidMachine SDK's bundled Media3 player (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does
 * nothing.
 */
package io.bidmachine.media3.common;

public abstract class SimpleBasePlayer implements Player {
    public static void Z(int reason, Player.PositionInfo oldPosition, Player.PositionInfo newPosition, Player.Listener listener) {
    }

    public static final class State {
    }

    public static void K(State state, int playbackState, Player.Listener listener) {
    }
}
