// Stand-in for Google Play Billing's purchase (products, token, state, acknowledged, auto-renewing).
// The stand-in store makes one only when a test sets a purchase (BillingClientImpl.setPurchaseForTest).
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * There is no signature, developer payload or account identifiers here, unlike Play's purchase,
 * which offers getSignature, getDeveloperPayload and getAccountIdentifiers.
 */
public class Purchase {
    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }

    private final String productId;
    private final String productType;
    private final String purchaseToken;
    private final String orderId;
    private final long purchaseTime;
    volatile boolean acknowledged;

    Purchase(String productId, String productType, String purchaseToken, String orderId, long purchaseTime) {
        this.productId = productId;
        this.productType = productType;
        this.purchaseToken = purchaseToken;
        this.orderId = orderId;
        this.purchaseTime = purchaseTime;
    }

    String getProductType() {
        return productType;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    /** The stand-in store sells one of a product at a time. */
    public int getQuantity() {
        return 1;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOrderId() {
        return orderId;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    /**
     * Always purchased here, never pending, unlike Play, where a purchase awaiting payment reports
     * PENDING.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    /** Subscriptions renew until cancelled; one-time products do not. */
    public boolean isAutoRenewing() {
        return BillingClient.ProductType.SUBS.equals(productType);
    }

    public String getOriginalJson() {
        try {
            return new JSONObject()
                    .put("orderId", orderId)
                    .put("productIds", new JSONArray().put(productId))
                    .put("purchaseTime", purchaseTime)
                    .put("purchaseState", 0)
                    .put("purchaseToken", purchaseToken)
                    .put("acknowledged", acknowledged)
                    .put("autoRenewing", isAutoRenewing())
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + getOriginalJson();
    }
}
