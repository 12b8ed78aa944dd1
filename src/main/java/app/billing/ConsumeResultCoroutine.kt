/*
 * Suspends on PurchaseApi.consumePurchase with the helper's billing client and freshly built
 * consume params, returning the delivered BillingResult. Unlike AckPurchaseCoroutine, it starts no
 * timer.
 */
package app.billing

import billing.PurchaseApi
import billing.TokenParams
import com.android.billingclient.api.BillingResult
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class ConsumeResultCoroutine(
    private val helper: GooglePayHelper,
    private val consumeParams: TokenParams.Builder
) {
    suspend fun invoke() = suspendCoroutineUninterceptedOrReturn<BillingResult> { PurchaseApi.consumePurchase(helper.billingClient, consumeParams.build(), it) }
}
