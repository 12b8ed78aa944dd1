/*
 * Plain stand-in for an internal class of the HyBid (Verve) SDK (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does
 * nothing.
 */
package net.pubnative.lite.sdk;

public class DeviceInfo {
    public static void a(DeviceInfo info, String advertisingId, Boolean limitTracking) {
    }

    public interface Listener {
        void onInfoLoaded();
    }
}
