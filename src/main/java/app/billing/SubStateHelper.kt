/*
 * Bundles one billing client bound to the given activity, with a purchases listener that ignores
 * updates, and a query builder preset to the subs product type.
 */
package app.billing

import android.app.Activity
import com.android.billingclient.api.BillingClientImpl
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams

class SubStateHelper(activity: Activity) {
    val purchasesUpdatedListener = PurchasesUpdatedListener { _, _ -> }
    val billingClient: BillingClientImpl = BillingClientImpl(true, activity, purchasesUpdatedListener)
    val queryParams = QueryPurchasesParams.Builder().apply {
        setProductType("subs")
    }
}
