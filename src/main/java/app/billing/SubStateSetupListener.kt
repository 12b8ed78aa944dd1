/*
 * Checks subscription state once the billing connection is ready. A successful setup launches
 * SubStateQueryCoroutine on the IO dispatcher. That coroutine queries subs purchases, saves the
 * first auto-renewing purchase's token under old_purchase_token, reports the outcome to onResult,
 * and then requests the in-app purchase history. PurchaseHistoryCallback reads each history
 * record's JSON and hands its first product id to onError when that callback is set. A failed
 * setup only records timing and a disconnect only logs; nothing retries.
 */
package app.billing

import android.util.Log
import analytics.AnalyticsLogger
import app.core.KvStore
import com.blankj.utilcode.util.LogUtils
import app.core.PerformanceTracker
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.BillingClientImpl
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import billing.PurchaseApi
import com.android.billingclient.api.PurchaseHistoryRequest
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesResult
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import com.android.billingclient.api.BillingResults
import com.android.billingclient.api.RetryRunnable
import org.json.JSONObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class SubStateSetupListener(
    private val helper: SubStateHelper,
    private val onResult: ((Boolean, Boolean, List<Purchase>) -> Unit)?
) : BillingClientStateListener {

    private val onError: ((Boolean, String) -> Unit)? = null

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val elapsed = PerformanceTracker.stop("purchase_conn")
        AnalyticsLogger.logResult("purchase_conn", true, elapsed, isReconnect = false)
        if (billingResult.responseCode == 0) {
            // A new MainScope is created for each successful setup; Dispatchers.IO overrides its
            // main dispatcher for the launched coroutine.
            MainScope().launch(Dispatchers.IO) {
                SubStateQueryCoroutine(helper, onResult, onError).invoke()
            }
        }
    }

    override fun onBillingServiceDisconnected() {
        Log.d("billingClient", "onBillingServiceDisconnected")
    }

    private class SubStateQueryCoroutine(
        private val helper: SubStateHelper,
        private val onResult: ((Boolean, Boolean, List<Purchase>) -> Unit)?,
        private val onError: ((Boolean, String) -> Unit)?
    ) {
        suspend fun invoke() {
            val client = helper.billingClient
            val params = helper.queryParams
            // The helper presets subs, so this guard trips only if the builder's type was cleared.
            if (params.productType == null) {
                throw IllegalArgumentException("Product type must be set")
            }
            val result = suspendCoroutineUninterceptedOrReturn<PurchasesResult> { PurchaseApi.queryPurchases(client, params.build(), it) }
            if (result.billingResult.responseCode == 0) {
                val purchases = result.purchasesList
                // subActive is true when any purchase auto-renews; for example, an empty list
                // gives false and stores no token.
                val subActive = purchases.any { it.isAutoRenewing }
                if (subActive) {
                    val purchase = purchases.first { it.isAutoRenewing }
                    KvStore.getInstance().putString("old_purchase_token", purchase.purchaseToken)
                }
                // The second argument is always true, and onResult is skipped entirely when the
                // query's response code is non-zero.
                onResult?.invoke(subActive, true, purchases)
                LogUtils.log(2, "querySubState", "isVip-state :$subActive")
            }
            // Runs after the subs query whatever its result, including when onResult was not
            // called.
            queryPurchaseHistoryAsync(client, "inapp")
        }

        private fun queryPurchaseHistoryAsync(
            client: BillingClientImpl,
            productType: String
        ) {
            val listener = PurchaseHistoryCallback(onError)
            // A client that is not ready gets SERVICE_DISCONNECTED reported straight to the
            // listener, with no request sent.
            if (!client.isReady()) {
                listener.onPurchaseHistoryResponse(BillingResults.SERVICE_DISCONNECTED, null)
                return
            }
            val task = PurchaseHistoryRequest(client, productType, listener)
            val runnable = RetryRunnable(listener)
            // Schedules the history request with a 30000 ms timeout, handing RetryRunnable and the
            // client's UI handler to executeAsync. When executeAsync returns null, the client's
            // last error result is reported instead.
            val future = client.executeAsync(task, 30000L, runnable, client.uiHandler)
            if (future == null) {
                listener.onPurchaseHistoryResponse(client.lastErrorResult(), null)
            }
        }

        private class PurchaseHistoryCallback(
            private val onError: ((Boolean, String) -> Unit)?
        ) : PurchaseHistoryResponseListener {

            override fun onPurchaseHistoryResponse(billingResult: BillingResult, list: List<PurchaseHistoryRecord>?) {
                // Non-OK results or a null list are ignored without any log.
                if (billingResult.responseCode == 0 && list != null) {
                    val callback = onError
                    for (record in list) {
                        // Product ids come either as a "productIds" array or as a single "productId".
                        val products = ArrayList<String>()
                        val json = JSONObject(record.originalJson)
                        if (json.has("productIds")) {
                            val array = json.optJSONArray("productIds")
                            if (array != null) {
                                for (i in 0 until array.length()) {
                                    products.add(array.optString(i))
                                }
                            }
                        } else if (json.has("productId")) {
                            products.add(json.optString("productId"))
                        }
                        // Records with no product id are skipped, and when there are several ids
                        // only the first is passed; for example, productIds [a, b] reports a.
                        if (products.isNotEmpty() && callback != null) {
                            callback.invoke(true, products[0])
                            LogUtils.log(2, "----sub", "historyRecord  $record,${products[0]}")
                        }
                    }
                }
            }
        }
    }
}
