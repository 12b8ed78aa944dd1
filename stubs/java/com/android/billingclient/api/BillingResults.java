// Part of the Google Play Billing stand-in: the fixed results the client and the app's inlined
// billing code report (not connected, timed out, a feature the client lacks, a missing argument).
package com.android.billingclient.api;

public final class BillingResults {
    private BillingResults() {
    }

    private static BillingResult of(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    public static final BillingResult OK = of(BillingClient.BillingResponseCode.OK, "");
    public static final BillingResult SERVICE_DISCONNECTED = of(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED,
            "Service connection is disconnected.");
    public static final BillingResult SERVICE_TIMEOUT = of(BillingClient.BillingResponseCode.SERVICE_TIMEOUT,
            "Timeout communicating with service.");
    public static final BillingResult INTERNAL_ERROR = of(BillingClient.BillingResponseCode.ERROR,
            "An internal error occurred.");
    public static final BillingResult FEATURE_NOT_SUPPORTED = of(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED,
            "Client does not support this feature.");
    public static final BillingResult SUBSCRIPTIONS_NOT_SUPPORTED = of(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED,
            "Client does not support subscriptions.");
    public static final BillingResult EXTRA_PARAMS_NOT_SUPPORTED = of(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED,
            "Client does not support extra params.");
    public static final BillingResult MULTI_ITEM_NOT_SUPPORTED = of(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED,
            "Client does not support multi-item purchases.");
    public static final BillingResult PRODUCT_DETAILS_NOT_SUPPORTED = of(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED,
            "Client does not support ProductDetails.");
    public static final BillingResult OFFER_TOKEN_NOT_SUPPORTED = of(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED,
            "Client does not support offer_id_token.");
    public static final BillingResult MISSING_PRODUCT_TYPE = of(BillingClient.BillingResponseCode.DEVELOPER_ERROR,
            "Invalid product type.");
    public static final BillingResult MISSING_PURCHASE_TOKEN = of(BillingClient.BillingResponseCode.DEVELOPER_ERROR,
            "Invalid purchase token.");
}
