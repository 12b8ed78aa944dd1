// Stand-in for the APS mediation network names (app/ads/AdsSdkManager.kt).
package com.amazon.device.ads;

public enum DTBAdNetwork {
    MAX
}
