// Stand-in for Google Play Billing's client (app/billing/*, billing/PurchaseApi.java, MainActivity).
// It talks to LocalPlayStore instead of the Play service: connecting succeeds at once, product
// details list the products of product/ProductCatalog.kt with prices, and it answers unpaid: every
// purchases and history query is empty and every billing flow ends as USER_CANCELED. Only a test's
// own call, setPurchaseForTest(productId), sets a purchase; clearPurchasesForTest() removes them.
// The app's code inlines parts of the library (its billing-flow launch and the ktx helpers), so the
// client's capability flags, its task runner (executeAsync) and result reporting are open to it.
package com.android.billingclient.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class BillingClientImpl extends BillingClient {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "PlayBillingLibrary-local");
        t.setDaemon(true);
        return t;
    });

    public final String libraryVersion = "6.0.1";
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public final Context applicationContext;
    public final PurchasesUpdatedListener purchasesUpdatedListener;
    public final boolean pendingPurchasesEnabled;
    public final boolean subscriptionsSupported = true;
    public final boolean extraParamsSupported = true;
    public final boolean launchV9Supported = true;
    public final boolean offerTokenSupported = true;
    public final boolean packageNameSupported = true;
    public final boolean multiItemSupported = true;
    public final boolean productDetailsSupported = true;
    public final boolean userChoiceBillingEnabled = false;
    public final boolean consumeEnabled = true;
    public volatile int connectionState;

    public BillingClientImpl(boolean enablePendingPurchases, Context context, PurchasesUpdatedListener listener) {
        Context app = context.getApplicationContext();
        this.applicationContext = app != null ? app : context;
        this.purchasesUpdatedListener = listener;
        this.pendingPurchasesEnabled = enablePendingPurchases;
    }

    /** Test hook: the local store holds a purchase of this product (unpaid otherwise). */
    public static void setPurchaseForTest(String productId) {
        LocalPlayStore.setPurchase(productId);
    }

    /** Test hook: the local store holds no purchase again. */
    public static void clearPurchasesForTest() {
        LocalPlayStore.clearPurchases();
    }

    @Override
    public boolean isReady() {
        return connectionState == 2;
    }

    @Override
    public void startConnection(final BillingClientStateListener listener) {
        connectionState = 2;
        uiHandler.post(() -> listener.onBillingSetupFinished(BillingResults.OK));
    }

    @Override
    public void endConnection() {
        connectionState = 3;
    }

    public void queryProductDetailsAsync(final QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        if (!isReady()) {
            uiHandler.post(() -> listener.onProductDetailsResponse(BillingResults.SERVICE_DISCONNECTED, new java.util.ArrayList<>()));
            return;
        }
        EXECUTOR.execute(() -> {
            final java.util.List<ProductDetails> details = LocalPlayStore.productDetails(params.getProductList(),
                    applicationContext.getPackageName());
            uiHandler.post(() -> listener.onProductDetailsResponse(BillingResults.OK, details));
        });
    }

    void acknowledge(final AcknowledgePurchaseParams params, final AcknowledgeListener listener) {
        if (!isReady()) {
            listener.onAcknowledged(BillingResults.SERVICE_DISCONNECTED);
            return;
        }
        EXECUTOR.execute(() -> listener.onAcknowledged(LocalPlayStore.acknowledge(params.getPurchaseToken())));
    }

    interface AcknowledgeListener {
        void onAcknowledged(BillingResult result);
    }

    /**
     * Runs a request off the main thread; if it has not finished within the timeout, it is cancelled
     * and onTimeout runs on the given handler. Returns null when the request could not be scheduled.
     */
    public Future<?> executeAsync(Callable<?> request, long timeoutMillis, final Runnable onTimeout, Handler handler) {
        final Future<?> future;
        try {
            future = EXECUTOR.submit(request);
        } catch (RuntimeException e) {
            return null;
        }
        if (onTimeout != null && handler != null) {
            handler.postDelayed(() -> {
                if (!future.isDone() && !future.isCancelled()) {
                    future.cancel(true);
                    onTimeout.run();
                }
            }, (long) (timeoutMillis * 0.95));
        }
        return future;
    }

    public Handler getUiHandler() {
        return uiHandler;
    }

    /** The result to report when a request could not be scheduled: not connected, or an internal error. */
    public BillingResult lastErrorResult() {
        return isReady() ? BillingResults.INTERNAL_ERROR : BillingResults.SERVICE_DISCONNECTED;
    }

    /** Reports a billing-flow result with no purchases to the client's PurchasesUpdatedListener. */
    public void reportPurchasesUpdated(final BillingResult result) {
        uiHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(result, null));
    }

    void deliverPurchase(final Purchase purchase) {
        uiHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(BillingResults.OK,
                new java.util.ArrayList<>(java.util.Collections.singletonList(purchase))));
    }
}
