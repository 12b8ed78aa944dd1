// Stand-in for Google Play Billing's purchase history record; its original JSON lists the product ids.
package com.android.billingclient.api;

import java.util.List;

public class PurchaseHistoryRecord {
    private final Purchase purchase;

    PurchaseHistoryRecord(Purchase purchase) {
        this.purchase = purchase;
    }

    public List<String> getProducts() {
        return purchase.getProducts();
    }

    public String getPurchaseToken() {
        return purchase.getPurchaseToken();
    }

    public String getOriginalJson() {
        return purchase.getOriginalJson();
    }

    @Override
    public String toString() {
        return "PurchaseHistoryRecord. Json: " + getOriginalJson();
    }
}
