package billing;

import android.text.TextUtils;

import androidx.annotation.RecentlyNonNull;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzu;

import coroutines.Continuation;
import deferred.BuildersKt;
import deferred.CompletableResult;
import deferred.MainFragmentViewModel;
import runtime.Intrinsics;

import java.util.List;
import java.util.Objects;

public final class PurchaseApi {
    /**
     * Suspends until the listener completes the deferred; each early failure completes it at once
     * with an empty purchase list.
     */
    @RecentlyNonNull
    public static final Object queryPurchases(@RecentlyNonNull BillingListener billingListener, @RecentlyNonNull QueryParams queryParams,
            @RecentlyNonNull Continuation<? super QueryResult> continuation) {
        final MainFragmentViewModel<QueryResult> l = BuildersKt.create();
        PurchasesListener purchasesListener = new PurchasesListener() {
            public final void onPurchases(final BillingResult billingResult, final List<Purchase> purchases) {
                Intrinsics.checkNotNullParameter(billingResult, "billingResult");
                Intrinsics.checkNotNullParameter(purchases, "purchases");
                QueryResult queryResult = new QueryResult(billingResult, purchases);
                l.complete(queryResult);
            }
        };
        // Throws ClassCastException unless the listener is a BillingClientImpl.
        final BillingClientImpl billingClientImpl = (BillingClientImpl) billingListener;
        Objects.requireNonNull(billingClientImpl);
        final String productType = queryParams.productType;
        // Readiness is checked before the product type, so a client that is not ready reports
        // NOT_READY even with an empty type.
        if (!billingClientImpl.isReady()) {
            purchasesListener.onPurchases(CheckoutEventKey.NOT_READY, zzu.zzl());
        } else if (TextUtils.isEmpty(productType)) {
            zzb.zzo("BillingClient", "Please provide a valid product type.");
            purchasesListener.onPurchases(CheckoutEventKey.MISSING_PRODUCT_TYPE, zzu.zzl());
        } else if (billingClientImpl.executeAsync(new QueryTask(billingClientImpl, productType, purchasesListener, 0), 30000L, new PurchasesTimeoutTask(purchasesListener), billingClientImpl.getUiHandler()) == null) {
            purchasesListener.onPurchases(billingClientImpl.lastErrorResult(), zzu.zzl());
        }
        return ((CompletableResult) l).await(continuation);

    }

    /**
     * Checks run in order: ready, non-empty token, consume support; the first failure completes
     * the result and skips the rest.
     */
    @RecentlyNonNull
    public static final Object consumePurchase(@RecentlyNonNull BillingListener billingListener, @RecentlyNonNull TokenParams tokenParams,
            @RecentlyNonNull Continuation<? super BillingResult> continuation) {
        final MainFragmentViewModel<BillingResult> l = BuildersKt.create();
        ConsumeCallback consumeCallback = new ConsumeCallback() {
            public final void onConsumed(final BillingResult billingResult) {
                Intrinsics.checkNotNullParameter(billingResult, "it");
                l.complete(billingResult);
            }
        };
        final BillingClientImpl billingClientImpl = (BillingClientImpl) billingListener;
        if (!billingClientImpl.isReady()) {
            consumeCallback.onConsumed(CheckoutEventKey.NOT_READY);
        } else if (TextUtils.isEmpty(tokenParams.token)) {
            zzb.zzo("BillingClient", "Please provide a valid purchase token.");
            consumeCallback.onConsumed(CheckoutEventKey.MISSING_PURCHASE_TOKEN);
        } else if (!billingClientImpl.consumeEnabled) {
            consumeCallback.onConsumed(CheckoutEventKey.FEATURE_NOT_SUPPORTED);
        } else if (billingClientImpl.executeAsync(new ConsumeTask(billingClientImpl, tokenParams, consumeCallback), 30000L, new TimeoutTask(consumeCallback), billingClientImpl.getUiHandler()) == null) {
            consumeCallback.onConsumed(billingClientImpl.lastErrorResult());
        }
        return ((CompletableResult) l).await(continuation);
    }



}
