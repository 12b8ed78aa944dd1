/*
 * Connects a billing client and queries product details once that client is ready. startConnection
 * builds a fresh client on each call and runs the given action after a successful setup. When the
 * service drops, it reconnects by calling itself again. queryProductDetails wraps its arguments in
 * a QueryProductsTask and passes it as that action, so the product query runs only after the
 * connection succeeds.
 */
package app.billing

import android.content.Context
import app.callbacks2.AppConfig
import com.android.billingclient.api.BillingClientImpl
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.BillingResult
import com.blankj.utilcode.util.LogUtils
import java.util.ArrayList

class BillingManager {
    /**
     * Replaced on every startConnection call, including reconnects, so QueryProductsTask reads
     * whichever client was created last.
     */
    private lateinit var billingClient: BillingClientImpl
    /**
     * Never reset, so the reconnect limit below counts across every connection this instance
     * makes.
     */
    private var reconnectAttempts = 0
    private var listener = PurchasesUpdatedListener { _, _ -> }

    fun startConnection(context: Context, onConnected: () -> Unit) {
        billingClient = BillingClientImpl(true, context, listener)
        val connectionCallback = object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == 0) {
                    LogUtils.log(2, "----sub", "onBillingSetupFinished conn success")
                    onConnected.invoke()
                } else {
                    LogUtils.log(2, "----sub", "onBillingSetupFinished error")
                }
            }

            override fun onBillingServiceDisconnected() {
                // The post-increment compares the old value: attempts 0 through 4 pass, so at most
                // five reconnects happen. A failed setup with a non-zero code is only logged and
                // never retried.
                if (reconnectAttempts++ < 5) {
                    startConnection(context, onConnected)
                }
            }
        }
        billingClient.startConnection(connectionCallback)
    }

    fun queryProductDetails(
        context: Context,
        map: HashMap<String, String>,
        queryPurchaseListCall: (List<ProductDetails>) -> Unit,
        queryErrorCall: (String) -> Unit
    ) {
        val productList = ArrayList<QueryProductDetailsParams.Product>()
        // An empty map returns before any connection is opened, so neither callback is called.
        if (map.isEmpty()) return
        val task = QueryProductsTask(map, productList, this, queryPurchaseListCall, queryErrorCall)
        startConnection(context, task)
    }

    private class QueryProductsTask(
        private val map: HashMap<String, String>,
        private val list: ArrayList<QueryProductDetailsParams.Product>,
        private val manager: BillingManager,
        private val queryPurchaseListCall: (List<ProductDetails>) -> Unit,
        private val queryErrorCall: (String) -> Unit
    ) : () -> Unit {

        override fun invoke() {
            // Each map entry becomes one product, with the key as the product id and the value as
            // the product type.
            map.forEach { (productId, type) ->
                list.add(QueryProductDetailsParams.Product.Builder().apply {
                    setProductId(productId)
                    setProductType(type)
                }.build())
            }
            LogUtils.log(2, "----sub", "productList = ${list.size}")
            val queryParams = QueryProductDetailsParams.Builder().apply {
                setProductList(list)
            }.build()
            LogUtils.log(2, "----sub", "queryProductDetailsAsync===============================")
            manager.billingClient.queryProductDetailsAsync(
                queryParams,
                AppConfig(queryPurchaseListCall, queryErrorCall, manager, 5)
            )
        }
    }
}
