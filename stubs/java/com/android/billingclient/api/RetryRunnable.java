// Part of the Google Play Billing stand-in: reports a purchase history query that timed out.
package com.android.billingclient.api;

public final class RetryRunnable implements Runnable {
    private final PurchaseHistoryResponseListener listener;

    public RetryRunnable(PurchaseHistoryResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onPurchaseHistoryResponse(BillingResults.SERVICE_TIMEOUT, null);
    }
}
