/*
 * Plain stand-in for an internal class of the Verve/PubNative HyBid SDK (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does
 * nothing.
 */
package net.pubnative.lite.sdk.models;


public class AdRequestFactory {
    public interface Callback {
        void onRequestCreated(AdRequest adRequest);
    }
}
