/*
 * Launches a billing flow after first checking whether an auto-renewing purchase of the requested
 * type already exists. If the purchase query succeeds and finds one, its token is set on the
 * shared flowBuilder as the subscription to replace. Otherwise the builder is left unchanged.
 * Either way, FlowLauncher then starts the flow on the main dispatcher.
 */
package app.billing

import android.text.TextUtils
import com.android.billingclient.api.BillingFlowParams
import billing.PurchaseApi
import com.android.billingclient.api.PurchasesResult
import com.android.billingclient.api.QueryPurchasesParams
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LaunchBillingFlowCoroutine(
    private val helper: GooglePayHelper,
    private val productParams: QueryPurchasesParams.Builder,
    private val flowBuilder: BillingFlowParams.Builder
) {
    suspend fun invoke() {
        val client = helper.billingClient
        // Fails before any query when no product type is set on the params builder.
        if (productParams.productType == null) {
            throw IllegalArgumentException("Product type must be set")
        }
        val queryResult = suspendCoroutineUninterceptedOrReturn<PurchasesResult> { PurchaseApi.queryPurchases(client, productParams.build(), it) }
        if (queryResult.billingResult.responseCode == 0) {
            val purchase = queryResult.purchasesList.firstOrNull { it.isAutoRenewing }
            if (purchase != null) {
                val token = purchase.purchaseToken
                // TextUtils.isEmpty(null) is true, so this reduces to the token being non-empty,
                // and hasOriginalTx below is always false. Only an empty token can throw, through
                // the second check.
                val hasOldToken = !(TextUtils.isEmpty(token) && TextUtils.isEmpty(null))
                val hasOriginalTx = !TextUtils.isEmpty(null)
                if (hasOldToken && hasOriginalTx) {
                    throw IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.")
                }
                if (!hasOldToken && !hasOriginalTx) {
                    throw IllegalArgumentException("Old SKU purchase information(token/id) or original external transaction id must be provided.")
                }
                // Replace the existing subscription, identified by its purchase token.
                val subUpdate = BillingFlowParams.SubscriptionUpdateParams.Builder()
                subUpdate.setOldPurchaseToken(token)
                subUpdate.setReplacementMode(5)
                flowBuilder.setSubscriptionUpdateParams(subUpdate.build())
            }
        }
        FlowLauncher(helper, flowBuilder).invoke()
    }

    private class FlowLauncher(
        private val helper: GooglePayHelper,
        private val flowBuilder: BillingFlowParams.Builder
    ) {
        suspend fun invoke() {
            // Switches to the main dispatcher for launchBillingFlow, since invoke may run on any
            // dispatcher.
            withContext(Dispatchers.Main) {
                helper.launchBillingFlow(flowBuilder)
            }
        }
    }
}
