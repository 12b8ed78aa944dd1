// Stand-in for the APS MRAID policies (app/ads/AdsSdkManager.kt).
package com.amazon.device.ads;

public enum MRAIDPolicy {
    CUSTOM
}
