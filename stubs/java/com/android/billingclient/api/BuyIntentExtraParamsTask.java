// Part of the Google Play Billing stand-in: the buy-intent request with extra params that
// app/billing/GooglePayHelper.kt's billing-flow launch sends, answered by LocalPlayStore.
package com.android.billingclient.api;

import android.os.Bundle;
import java.util.concurrent.Callable;

public final class BuyIntentExtraParamsTask implements Callable<Bundle> {
    private final BillingClientImpl client;
    private final String productId;

    public BuyIntentExtraParamsTask(BillingClientImpl client, int apiVersion, String productId, String productType,
            BillingFlowParams params, Bundle extraParams) {
        this.client = client;
        this.productId = productId;
    }

    @Override
    public Bundle call() {
        return LocalPlayStore.buyIntent(client, productId);
    }
}
