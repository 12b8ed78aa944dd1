package app.callbacks2

import app.billing.BillingManager
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener

/**
 * One class for several small callbacks; the kind chooses the work. Kind 5 answers a
 * BillingManager product query: the found products go to onList, a failed query's message to
 * onError.
 */
class AppConfig(
    @JvmField val onList: (List<ProductDetails>) -> Unit,
    @JvmField val onError: (String) -> Unit,
    @JvmField val manager: BillingManager,
    @JvmField val kind: Int
) : ProductDetailsResponseListener {

    override fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: List<ProductDetails>) {
        when (kind) {
            5 -> if (billingResult.responseCode == 0) {
                onList(productDetailsList)
            } else {
                onError(billingResult.debugMessage)
            }
            else -> throw IllegalStateException("unknown kind $kind")
        }
    }
}
