/*
 * Plain stand-in for an internal class of the Amazon SDK (obfuscated in the shipped SDK), named by a
 * merged app class in branches that only the SDK would call; it lets that class compile and does
 * nothing.
 */
package com.amazon.device.ads;

public final class DtbDeviceRegistration {
    private DtbDeviceRegistration() {
    }

    public static void a() {
    }
}
