// Part of the Google Play Billing stand-in: reports a consume request that timed out.
package com.android.billingclient.api;

public final class TimeoutTask implements Runnable {
    private final ConsumeResponseListener listener;
    private final String purchaseToken;

    public TimeoutTask(ConsumeResponseListener listener, String purchaseToken) {
        this.listener = listener;
        this.purchaseToken = purchaseToken;
    }

    @Override
    public void run() {
        listener.onConsumeResponse(BillingResults.SERVICE_TIMEOUT, purchaseToken);
    }
}
