// Stand-in for Google Play Billing's older product details type. The app keeps a cache typed with it
// and its inlined billing-flow code passes an always-empty list of them; nothing makes one.
package com.android.billingclient.api;

public class SkuDetails {
    private SkuDetails() {
    }
}
