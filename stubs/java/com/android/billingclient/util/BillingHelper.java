// Part of the Google Play Billing stand-in: the library's helper for logging and for the bundles it
// exchanges with the Play service, as app/billing/GooglePayHelper.kt's inlined billing-flow launch
// uses it.
package com.android.billingclient.util;

import android.os.Bundle;
import android.util.Log;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;

public final class BillingHelper {
    private BillingHelper() {
    }

    public static void logWarn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void logError(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }

    public static int getResponseCodeFromBundle(Bundle bundle, String tag) {
        if (bundle == null) {
            logWarn(tag, "Unexpected null bundle received!");
            return BillingClient.BillingResponseCode.ERROR;
        }
        Object code = bundle.get("RESPONSE_CODE");
        if (code == null) {
            return BillingClient.BillingResponseCode.OK;
        }
        if (code instanceof Integer) {
            return (Integer) code;
        }
        logWarn(tag, "Unexpected type for bundle response code: " + code.getClass().getName());
        return BillingClient.BillingResponseCode.ERROR;
    }

    public static String getDebugMessageFromBundle(Bundle bundle, String tag) {
        if (bundle == null) {
            return "";
        }
        Object message = bundle.get("DEBUG_MESSAGE");
        return message == null ? "" : message.toString();
    }

    /** The extra params of a buy-intent request for the given billing flow. */
    public static Bundle constructExtraParamsForLaunchBillingFlow(BillingFlowParams params, boolean launchV9Supported,
            boolean pendingPurchasesEnabled, boolean userChoiceBillingEnabled, String libraryVersion) {
        // launchV9Supported and userChoiceBillingEnabled are taken but never read, so no entry in
        // this bundle depends on them, whereas Play Billing's own builder adds flags based on
        // them.
        Bundle bundle = new Bundle();
        bundle.putString("playBillingLibraryVersion", libraryVersion);
        if (pendingPurchasesEnabled) {
            bundle.putBoolean("enablePendingPurchases", true);
        }
        if (params.obfuscatedAccountId != null) {
            bundle.putString("accountId", params.obfuscatedAccountId);
        }
        if (params.obfuscatedProfileId != null) {
            bundle.putString("obfuscatedProfileId", params.obfuscatedProfileId);
        }
        if (params.isOfferPersonalized) {
            bundle.putBoolean("isOfferPersonalizedByDeveloper", true);
        }
        BillingFlowParams.SubscriptionUpdateParams update = params.subscriptionUpdateParams;
        if (update != null && update.oldPurchaseToken != null) {
            bundle.putString("oldSkuPurchaseToken", update.oldPurchaseToken);
            bundle.putInt("subscriptionReplacementMode", update.replacementMode);
        }
        return bundle;
    }
}
