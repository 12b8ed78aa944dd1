// Part of the Google Play Billing stand-in: the consume request that billing/PurchaseApi.java and
// app/billing/GooglePayHelper.kt run through BillingClientImpl.executeAsync; LocalPlayStore removes
// the purchase (ITEM_NOT_OWNED when it holds none).
package com.android.billingclient.api;

import java.util.concurrent.Callable;

public final class ConsumeTask implements Callable<Void> {
    private final BillingClientImpl client;
    private final String purchaseToken;
    private final ConsumeResponseListener listener;

    public ConsumeTask(BillingClientImpl client, String purchaseToken, ConsumeResponseListener listener) {
        this.client = client;
        this.purchaseToken = purchaseToken;
        this.listener = listener;
    }

    @Override
    public Void call() {
        final BillingResult result = LocalPlayStore.consume(purchaseToken);
        client.getUiHandler().post(() -> listener.onConsumeResponse(result, purchaseToken));
        return null;
    }
}
