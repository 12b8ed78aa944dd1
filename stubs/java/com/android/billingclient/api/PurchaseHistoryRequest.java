// Part of the Google Play Billing stand-in: the purchase history query that
// app/billing/SubStateSetupListener.kt runs through BillingClientImpl.executeAsync.
package com.android.billingclient.api;

import java.util.concurrent.Callable;

public final class PurchaseHistoryRequest implements Callable<Void> {
    private final BillingClientImpl client;
    private final String productType;
    private final PurchaseHistoryResponseListener listener;

    public PurchaseHistoryRequest(BillingClientImpl client, String productType, PurchaseHistoryResponseListener listener) {
        this.client = client;
        this.productType = productType;
        this.listener = listener;
    }

    @Override
    public Void call() {
        // History lists only purchases still held; Play's history also keeps consumed and expired
        // ones.
        final java.util.List<PurchaseHistoryRecord> records = LocalPlayStore.history(productType);
        client.getUiHandler().post(() -> listener.onPurchaseHistoryResponse(BillingResults.OK, records));
        return null;
    }
}
