// Part of the Google Play Billing stand-in: the plain buy-intent request of a billing flow (for a
// client without extra-params support), answered by LocalPlayStore.
package com.android.billingclient.api;

import android.os.Bundle;
import java.util.concurrent.Callable;

public final class BuyIntentTask implements Callable<Bundle> {
    private final BillingClientImpl client;
    private final String productId;

    public BuyIntentTask(BillingClientImpl client, String productId, String productType) {
        this.client = client;
        this.productId = productId;
    }

    @Override
    public Bundle call() {
        return LocalPlayStore.buyIntent(client, productId);
    }
}
