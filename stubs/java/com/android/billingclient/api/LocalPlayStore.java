// Part of the Google Play Billing stand-in: the local "Play store" that answers the stand-in client.
// Its catalogue holds the products of product/ProductCatalog.kt with the prices the app itself
// reports for them. It answers unpaid: there are no purchases, and a billing flow ends as cancelled,
// unless a test sets a purchase (BillingClientImpl.setPurchaseForTest); then that purchase is listed,
// a billing flow for it completes through ProxyBillingActivity, and consuming it removes it.
package com.android.billingclient.api;

import android.os.Bundle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class LocalPlayStore {
    /**
     * Each entry holds type, title, price in US dollars, billing period and free-trial flag;
     * prices here are fixed in USD whatever the user's country, unlike Play, which reports the
     * price and currency of the user's market.
     */
    private static final Map<String, Object[]> CATALOG = new LinkedHashMap<>();
    /**
     * Purchases live only in memory, keyed by product id, so they vanish when the process ends and
     * a second setPurchase for a product replaces the first, unlike Play, which keeps purchases on
     * its servers.
     */
    private static final Map<String, Purchase> PURCHASES = new LinkedHashMap<>();
    private static Delivery pendingDelivery;
    private static int orderCount;

    static {
        inapp("novice_gifts_1", "Novice gift", 2.99);
        inapp("diamond_100", "100 diamonds", 0.49);
        inapp("diamond200", "200 diamonds", 0.99);
        inapp("diamond900", "900 diamonds", 2.99);
        inapp("diamond1666", "1666 diamonds", 5.99);
        inapp("diamond2400", "2400 diamonds", 9.99);
        inapp("diamond3900", "3900 diamonds", 14.99);
        inapp("tip0", "Hints 0", 0.99);
        inapp("tip1", "Hints 1", 1.99);
        inapp("tip2", "Hints 2", 3.99);
        inapp("tip3", "Hints 3", 5.99);
        inapp("tip4", "Hints 4", 9.99);
        subs("sub.weekly.free.trial", "Weekly (free trial)", 4.99, "P1W", true);
        subs("sub.weekly", "Weekly", 4.99, "P1W", false);
        subs("sub.monthly", "Monthly", 9.99, "P1M", false);
        subs("sub.yearly", "Yearly", 69.99, "P1Y", false);
        subs("sub.yearly_2", "Yearly offer", 19.99, "P1Y", false);
    }

    /** A purchase waiting for ProxyBillingActivity to report it to the client that launched the flow. */
    static final class Delivery {
        final BillingClientImpl client;
        final Purchase purchase;

        Delivery(BillingClientImpl client, Purchase purchase) {
            this.client = client;
            this.purchase = purchase;
        }
    }

    private LocalPlayStore() {
    }

    private static void inapp(String id, String title, double price) {
        CATALOG.put(id, new Object[] {BillingClient.ProductType.INAPP, title, price, null, false});
    }

    private static void subs(String id, String title, double price, String period, boolean freeTrial) {
        CATALOG.put(id, new Object[] {BillingClient.ProductType.SUBS, title, price, period, freeTrial});
    }

    private static String format(double price) {
        return String.format(Locale.US, "$%.2f", price);
    }

    static synchronized List<ProductDetails> productDetails(List<QueryProductDetailsParams.Product> products, String packageName) {
        List<ProductDetails> result = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : products) {
            Object[] entry = CATALOG.get(product.getProductId());
            if (entry == null || !entry[0].equals(product.getProductType())) {
                continue;
            }
            String id = product.getProductId();
            String type = (String) entry[0];
            String title = (String) entry[1];
            double price = (Double) entry[2];
            long micros = Math.round(price * 1_000_000);
            if (BillingClient.ProductType.INAPP.equals(type)) {
                result.add(new ProductDetails(id, type, title, packageName,
                        new ProductDetails.OneTimePurchaseOfferDetails(format(price), micros, "USD", "offer:" + id), null));
            } else {
                List<ProductDetails.PricingPhase> phases = new ArrayList<>();
                if ((Boolean) entry[4]) {
                    // The trial phase is always three free days here, whatever the product; Play
                    // reports the phases set up for each product.
                    phases.add(new ProductDetails.PricingPhase("Free", 0L, "USD", "P3D"));
                }
                phases.add(new ProductDetails.PricingPhase(format(price), micros, "USD", (String) entry[3]));
                ProductDetails.SubscriptionOfferDetails offer = new ProductDetails.SubscriptionOfferDetails(
                        "offer:" + id, new ProductDetails.PricingPhases(phases));
                result.add(new ProductDetails(id, type, title, packageName, null, Collections.singletonList(offer)));
            }
        }
        return result;
    }

    static synchronized void setPurchase(String productId) {
        Object[] entry = CATALOG.get(productId);
        String type = entry != null ? (String) entry[0] : BillingClient.ProductType.INAPP;
        orderCount++;
        PURCHASES.put(productId, new Purchase(productId, type, "token." + productId + "." + orderCount,
                "GPA.0000-0000-0000-" + String.format(Locale.US, "%05d", orderCount), System.currentTimeMillis()));
    }

    static synchronized void clearPurchases() {
        PURCHASES.clear();
        pendingDelivery = null;
    }

    static synchronized List<Purchase> purchases(String productType) {
        List<Purchase> result = new ArrayList<>();
        for (Purchase purchase : PURCHASES.values()) {
            if (purchase.getProductType().equals(productType)) {
                result.add(purchase);
            }
        }
        return result;
    }

    static synchronized List<PurchaseHistoryRecord> history(String productType) {
        List<PurchaseHistoryRecord> result = new ArrayList<>();
        for (Purchase purchase : purchases(productType)) {
            result.add(new PurchaseHistoryRecord(purchase));
        }
        return result;
    }

    private static Purchase byToken(String token) {
        for (Purchase purchase : PURCHASES.values()) {
            if (purchase.getPurchaseToken().equals(token)) {
                return purchase;
            }
        }
        return null;
    }

    static synchronized BillingResult consume(String token) {
        Purchase purchase = byToken(token);
        if (purchase == null) {
            return BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.ITEM_NOT_OWNED)
                    .setDebugMessage("Item not owned.").build();
        }
        PURCHASES.values().remove(purchase);
        return BillingResults.OK;
    }

    static synchronized BillingResult acknowledge(String token) {
        Purchase purchase = byToken(token);
        if (purchase == null) {
            return BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.ITEM_NOT_OWNED)
                    .setDebugMessage("Item not owned.").build();
        }
        purchase.acknowledged = true;
        return BillingResults.OK;
    }

    /**
     * The answer to a buy-intent request, as the Play service gives it: RESPONSE_CODE, DEBUG_MESSAGE
     * and, when the purchase goes ahead, BUY_INTENT. Without a purchase set by a test it is
     * USER_CANCELED: nothing is paid.
     */
    static synchronized Bundle buyIntent(BillingClientImpl client, String productId) {
        Bundle bundle = new Bundle();
        Purchase purchase = PURCHASES.get(productId);
        // Without a purchase set by a test, the flow ends as cancelled and no purchase screen is
        // shown, unlike Play, which lets the user pay.
        if (purchase == null) {
            bundle.putInt("RESPONSE_CODE", BillingClient.BillingResponseCode.USER_CANCELED);
            bundle.putString("DEBUG_MESSAGE", "The billing stand-in answers unpaid.");
            return bundle;
        }
        pendingDelivery = new Delivery(client, purchase);
        bundle.putInt("RESPONSE_CODE", BillingClient.BillingResponseCode.OK);
        bundle.putString("DEBUG_MESSAGE", "");
        bundle.putParcelable("BUY_INTENT", ProxyBillingActivity.pendingIntent(client.applicationContext));
        return bundle;
    }

    static synchronized Delivery takeDelivery() {
        Delivery delivery = pendingDelivery;
        pendingDelivery = null;
        return delivery;
    }
}
