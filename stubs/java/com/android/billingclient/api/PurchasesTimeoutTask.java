// Part of the Google Play Billing stand-in: reports a purchases query that timed out.
package com.android.billingclient.api;

import java.util.ArrayList;

public final class PurchasesTimeoutTask implements Runnable {
    private final PurchasesResponseListener listener;

    public PurchasesTimeoutTask(PurchasesResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onQueryPurchasesResponse(BillingResults.SERVICE_TIMEOUT, new ArrayList<>());
    }
}
