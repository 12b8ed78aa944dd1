/*
 * Wraps the callback-based billing client in suspending calls. Each method creates a
 * CompletableDeferred and a listener that completes it. It then answers that listener at once for
 * a disconnected client, a missing argument or an unsupported feature. Otherwise it hands the work
 * to the client's executeAsync, with a 30 second timeout task that answers the same listener.
 * Finally it suspends on await until one of those paths completes the deferred.
 */
package billing;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.BillingResults;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ConsumeTask;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesResult;
import com.android.billingclient.api.PurchasesTimeoutTask;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.QueryTask;
import com.android.billingclient.api.TimeoutTask;
import com.android.billingclient.util.BillingHelper;
import com.google.common.collect.ImmutableList;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Job;

import java.util.List;
import java.util.Objects;

public final class PurchaseApi {
    @NonNull
    public static final Object queryPurchases(@NonNull BillingClient billingListener, @NonNull QueryPurchasesParams queryParams,
            @NonNull Continuation<? super PurchasesResult> continuation) {
        // Created without a parent job; only the listener below completes it, and await returns
        // its value.
        final CompletableDeferred<PurchasesResult> l = CompletableDeferredKt.CompletableDeferred((Job) null);
        PurchasesResponseListener purchasesListener = new PurchasesResponseListener() {
            public final void onQueryPurchasesResponse(final BillingResult billingResult, final List<Purchase> purchases) {
                Intrinsics.checkNotNullParameter(billingResult, "billingResult");
                Intrinsics.checkNotNullParameter(purchases, "purchases");
                // Pairs the result with the purchase list; the early-exit paths below pass an
                // empty immutable list rather than null, which the check above would reject.
                PurchasesResult queryResult = new PurchasesResult(billingResult, purchases);
                l.complete(queryResult);
            }
        };
        // The cast requires the BillingClient passed in to be a BillingClientImpl; any other
        // implementation throws ClassCastException here.
        final BillingClientImpl billingClientImpl = (BillingClientImpl) billingListener;
        Objects.requireNonNull(billingClientImpl);
        final String productType = queryParams.getProductType();
        // Checks run in order, readiness first, so a disconnected client reports
        // SERVICE_DISCONNECTED even when the product type is also empty.
        if (!billingClientImpl.isReady()) {
            purchasesListener.onQueryPurchasesResponse(BillingResults.SERVICE_DISCONNECTED, ImmutableList.of());
        } else if (TextUtils.isEmpty(productType)) {
            BillingHelper.logWarn("BillingClient", "Please provide a valid product type.");
            purchasesListener.onQueryPurchasesResponse(BillingResults.MISSING_PRODUCT_TYPE, ImmutableList.of());
        } else if (billingClientImpl.executeAsync(new QueryTask(billingClientImpl, productType, purchasesListener, 0), 30000L, new PurchasesTimeoutTask(purchasesListener), billingClientImpl.getUiHandler()) == null) {
            purchasesListener.onQueryPurchasesResponse(billingClientImpl.lastErrorResult(), ImmutableList.of());
        }
        // Suspends until a branch above, the scheduled task or its timeout completes the deferred;
        // the raw Deferred cast lets the Object-typed suspend result pass straight through.
        return ((Deferred) l).await(continuation);

    }

    @NonNull
    public static final Object consumePurchase(@NonNull BillingClient billingListener, @NonNull TokenParams tokenParams,
            @NonNull Continuation<? super BillingResult> continuation) {
        final CompletableDeferred<BillingResult> l = CompletableDeferredKt.CompletableDeferred((Job) null);
        ConsumeResponseListener consumeCallback = new ConsumeResponseListener() {
            public final void onConsumeResponse(final BillingResult billingResult, final String purchaseToken) {
                // Only the billing result is kept; the purchase token passed back is dropped.
                Intrinsics.checkNotNullParameter(billingResult, "it");
                l.complete(billingResult);
            }
        };
        final BillingClientImpl billingClientImpl = (BillingClientImpl) billingListener;
        // Same order as queryPurchases, plus a consumeEnabled check that reports
        // FEATURE_NOT_SUPPORTED before any work is scheduled.
        if (!billingClientImpl.isReady()) {
            consumeCallback.onConsumeResponse(BillingResults.SERVICE_DISCONNECTED, tokenParams.token);
        } else if (TextUtils.isEmpty(tokenParams.token)) {
            BillingHelper.logWarn("BillingClient", "Please provide a valid purchase token.");
            consumeCallback.onConsumeResponse(BillingResults.MISSING_PURCHASE_TOKEN, tokenParams.token);
        } else if (!billingClientImpl.consumeEnabled) {
            consumeCallback.onConsumeResponse(BillingResults.FEATURE_NOT_SUPPORTED, tokenParams.token);
        } else if (billingClientImpl.executeAsync(new ConsumeTask(billingClientImpl, tokenParams.token, consumeCallback), 30000L, new TimeoutTask(consumeCallback, tokenParams.token), billingClientImpl.getUiHandler()) == null) {
            consumeCallback.onConsumeResponse(billingClientImpl.lastErrorResult(), tokenParams.token);
        }
        return ((Deferred) l).await(continuation);
    }



}
