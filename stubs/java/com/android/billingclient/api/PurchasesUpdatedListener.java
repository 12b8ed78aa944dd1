// Stand-in for Google Play Billing's PurchasesUpdatedListener: purchases reported after a billing flow (null list when none).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
