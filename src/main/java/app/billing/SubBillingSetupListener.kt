/*
 * Reacts to billing connection events for one product. A successful first setup records the
 * product in helper.productCache, stores the pending product id and type on the helper, and
 * queries that product's details. A disconnect sets the shared reconnect flag and reconnects
 * through GooglePayHelper.connect, using the attempt counter held by the helper.
 */
package app.billing

import analytics.AnalyticsLogger
import app.core.PerformanceTracker
import com.blankj.utilcode.util.LogUtils
import app.melvenix.MultiCallback
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryProductDetailsParams
import com.google.common.collect.ImmutableList
import kotlin.jvm.internal.Ref

class SubBillingSetupListener(
    private val productId: String,
    private val state: Ref.BooleanRef,
    private val helper: GooglePayHelper,
    private val connected: Boolean,
    private val offerToken: String,
    private val reconnect: Boolean
) : BillingClientStateListener {

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        LogUtils.log(2, "----sub", "onBillingSetupFinished,,billingResult.responseCode = ${billingResult.responseCode}")
        val elapsed = PerformanceTracker.stop("purchase_conn")
        // Every setup result is logged together with the shared flag, which is true once a
        // disconnect has been handled.
        AnalyticsLogger.logResult("purchase_conn", true, elapsed, productId, state.element)
        // Once state.element is true, setup results on this listener skip the query and only log.
        if (billingResult.responseCode == 0 && !state.element) {
            LogUtils.log(2, "----sub", "onBillingSetupFinished conn success")
            helper.productCache.value[productId] = connected
            PerformanceTracker.start("purchase_query")
            helper.pendingProductType = offerToken
            helper.pendingProductId = productId
            val product = QueryProductDetailsParams.Product.Builder().apply {
                setProductId(productId)
                // offerToken is used as the product type, matching pendingProductType above.
                setProductType(offerToken)
            }.build()
            val params = QueryProductDetailsParams.Builder().apply {
                setProductList(ImmutableList.of(product))
            }.build()
            helper.billingClient.queryProductDetailsAsync(
                params,
                MultiCallback(helper, productId, 8)
            )
        } else {
            LogUtils.log(2, "----sub", "onBillingSetupFinished")
        }
    }

    override fun onBillingServiceDisconnected() {
        LogUtils.log(2, "----sub", "onBillingServiceDisconnected")
        // The counter lives on the helper and is bumped even when no activity is held, so at most
        // five reconnects pass.
        if (helper.reconnectAttempts++ < 5) {
            state.element = true
            val activityRef = helper.activityRef
            if (activityRef != null) {
                GooglePayHelper.connect(helper, activityRef, productId, offerToken, reconnect)
            }
        }
    }
}
