package analytics

import android.os.Bundle
import appcontext.AppContextHolder
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Sends the store's and the purchase steps' events to Firebase Analytics.
 */
object AnalyticsLogger {

    /** One timed step of a purchase (connect, query, launch, confirm) and whether it succeeded. */
    @JvmStatic
    @JvmOverloads
    fun logResult(
        name: String,
        success: Boolean,
        costMillis: Long,
        productId: String = "",
        isReconnect: Boolean = false
    ) {
        log(name, Bundle().apply {
            putBoolean("success", success)
            putLong("cost", costMillis)
            putString("product_id", productId)
            putBoolean("reconnect", isReconnect)
        })
    }

    /** A purchase that was granted, or a failed one (success false, price 0). */
    @JvmStatic
    @JvmOverloads
    fun logPurchase(success: Boolean, price: Double, productId: String?, adFree: Boolean = false) {
        log("purchase", Bundle().apply {
            putBoolean("success", success)
            putDouble("value", price)
            putString("currency", "USD")
            putString("product_id", productId ?: "")
            putBoolean("ad_free", adFree)
        })
    }

    /** A tap that starts buying a product. */
    @JvmStatic
    fun logSubscribe(adFree: Boolean, productId: String, selected: Boolean) {
        log("purchase_click", Bundle().apply {
            putBoolean("ad_free", adFree)
            putString("product_id", productId)
            putBoolean("selected", selected)
        })
    }

    @JvmStatic
    fun logSkuSelected(adFree: Boolean, productId: String, selected: Boolean) = logSubscribe(adFree, productId, selected)

    /** One product of a granted purchase. */
    @JvmStatic
    fun logItem(success: Boolean, productId: String) {
        log("purchase_item", Bundle().apply {
            putBoolean("success", success)
            putString("product_id", productId)
        })
    }

    @JvmStatic
    fun logEvent(name: String, page: String) {
        log(name, Bundle().apply { putString("page", page) })
    }

    /** = [logEvent] (the diamond title's store tap, androidx/core/view/inputmethod/a_2 kind 17). */
    @JvmStatic
    fun report(name: String, page: String) = logEvent(name, page)

    @JvmStatic
    fun track(name: String, page: String) = logEvent(name, page)

    private fun log(name: String, params: Bundle) {
        FirebaseAnalytics.getInstance(AppContextHolder.getContext()).logEvent(name, params)
    }
}
