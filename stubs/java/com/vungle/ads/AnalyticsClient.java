/*
 * Plain stand-in for an internal class of the Vungle SDK (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does
 * nothing.
 */
package com.vungle.ads;

import com.vungle.ads.internal.protos.Sdk;

public class AnalyticsClient {
    public static void b(Sdk.SDKError.Reason reason, String message, String placementId, String creativeId, String eventId) {
    }

    public static void a() {
    }
}
