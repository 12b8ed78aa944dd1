// Part of the Google Play Billing stand-in: the purchases query that billing/PurchaseApi.java runs
// through BillingClientImpl.executeAsync; answers from LocalPlayStore on the client's main handler.
package com.android.billingclient.api;

import java.util.concurrent.Callable;

public final class QueryTask implements Callable<Void> {
    private final BillingClientImpl client;
    private final String productType;
    private final PurchasesResponseListener listener;

    public QueryTask(BillingClientImpl client, String productType, PurchasesResponseListener listener, int unused) {
        this.client = client;
        this.productType = productType;
        this.listener = listener;
    }

    @Override
    public Void call() {
        final java.util.List<Purchase> purchases = LocalPlayStore.purchases(productType);
        client.getUiHandler().post(() -> listener.onQueryPurchasesResponse(BillingResults.OK, purchases));
        return null;
    }
}
