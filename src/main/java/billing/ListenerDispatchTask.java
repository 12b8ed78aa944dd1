/*
 * Runnable that passes a billing result to the purchases-updated listener held by the client's
 * broadcast receiver, with no purchase list, or logs a warning when no listener is set.
 */
package billing;

import com.google.android.gms.internal.play_billing.zzb;

import java.util.Objects;

public final class ListenerDispatchTask implements Runnable {
    public ListenerDispatchTask(BillingClientImpl billingClientImpl, BillingResult billingResult) {
        this.client = billingClientImpl;
        this.result = billingResult;
    }
    public final BillingClientImpl client;

    public final BillingResult result;

    @Override
    public final void run() {
        BillingClientImpl billingClientImpl = this.client;
        BillingResult billingResult = this.result;
        if (billingClientImpl.broadcastManager.receiver.listener != null) {
            // The purchase list argument is null here, so listeners must accept a result without
            // purchases.
            billingClientImpl.broadcastManager.receiver.listener.onPurchasesUpdated(billingResult, null);
        } else {
            Objects.requireNonNull(billingClientImpl.broadcastManager.receiver);
            zzb.zzo("BillingClient", "No valid listener is set in BroadcastManager");
        }
    }
}
