/*
 * Starts the purchase_confirm timer, then suspends until PurchaseApi.consumePurchase delivers a
 * BillingResult for the built consume params through the coroutine's continuation, returned as
 * Any?.
 */
package app.billing

import billing.PurchaseApi
import billing.TokenParams
import com.android.billingclient.api.BillingResult
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import app.core.PerformanceTracker

class AckPurchaseCoroutine(
    private val helper: GooglePayHelper,
    private val consumeParams: TokenParams.Builder
) {
    suspend fun invoke(): Any? {
        PerformanceTracker.start("purchase_confirm")
        return suspendCoroutineUninterceptedOrReturn<BillingResult> { PurchaseApi.consumePurchase(helper.billingClient, consumeParams.build(), it) }
    }
}
