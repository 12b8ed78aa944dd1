/*
 * Fetches billing product details for in-app items and for subscriptions and feeds them into
 * ProductCatalog. execute waits, fills the catalog's product IDs if a map is empty, then starts
 * one query per product type. Each query gets its own BillingManager and a pair of singleton
 * handlers. Both list handlers end in the same ProductCatalog.updateProducts call.
 */
package app.dialog

import app.billing.BillingManager
import appcontext.AppContextHolder
import com.android.billingclient.api.ProductDetails
import com.blankj.utilcode.util.LogUtils
import kotlinx.coroutines.delay
import product.ProductCatalog

/**
 * Coroutine-based product info fetcher.
 */
object ProductInfoCoroutine {

    object InAppListHandler : (List<Any>) -> Unit {
        override fun invoke(productDetailsList: List<Any>) {
            LogUtils.log(2, "----sub", "拿到inapp数据 = ${productDetailsList.size}")
            // filterIsInstance drops any entry that is not ProductDetails, so a list of three
            // holding one foreign object updates only two.
            ProductCatalog.updateProducts(productDetailsList.filterIsInstance<ProductDetails>())
        }
    }

    object InAppErrorHandler : (String) -> Unit {
        override fun invoke(errorMessage: String) {
            LogUtils.log(2, "----sub", "error = $errorMessage")
        }
    }

    object SubListHandler : (List<Any>) -> Unit {
        override fun invoke(productDetailsList: List<Any>) {
            ProductCatalog.updateProducts(productDetailsList.filterIsInstance<ProductDetails>())
        }
    }

    object SubErrorHandler : (String) -> Unit {
        override fun invoke(errorMessage: String) {
            LogUtils.log(2, "----sub", "error = $errorMessage")
        }
    }

    suspend fun execute() {
        // Suspends for 1.5 s without blocking the thread; if the caller's coroutine is cancelled
        // here, neither query is started.
        delay(1500)

        // In-app products
        if (ProductCatalog.inAppProducts.isEmpty()) {
            ProductCatalog.populateProductIds()
        }
        val inAppMap = ProductCatalog.inAppProducts
        LogUtils.log(2, "----sub", "请求inapp = ${inAppMap.size}")
        val billingManager1 = BillingManager()
        billingManager1.queryProductDetails(
            AppContextHolder.getContext(),
            inAppMap,
            InAppListHandler,
            InAppErrorHandler
        )

        // Subscription products
        if (ProductCatalog.subscriptionProducts.isEmpty()) {
            // This is skipped when the earlier call already filled the subscription map; it runs a
            // second time only when subscriptions are still empty.
            ProductCatalog.populateProductIds()
        }
        val subMap = ProductCatalog.subscriptionProducts
        LogUtils.log(2, "----sub", "请求sub = ${subMap.size}")
        val billingManager2 = BillingManager()
        billingManager2.queryProductDetails(
            AppContextHolder.getContext(),
            subMap,
            SubListHandler,
            SubErrorHandler
        )
    }
}
