// Stand-in for Google Play Billing's BillingClientStateListener: setup result of a client connection.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);
    void onBillingServiceDisconnected();
}
