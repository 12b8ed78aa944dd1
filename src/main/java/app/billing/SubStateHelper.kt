package app.billing

import android.app.Activity
import billing.BillingClientImpl
import billing.PurchasesUpdatedListener
import billing.QueryParams

class SubStateHelper(activity: Activity) {
    /**
     * Purchase updates reported to this client are ignored.
     */
    val purchasesUpdatedListener = PurchasesUpdatedListener { _, _ -> }
    val billingClient: BillingClientImpl = BillingClientImpl(true, activity, purchasesUpdatedListener)
    /**
     * Every purchase query made through this helper is for subscriptions.
     */
    val queryParams = QueryParams.Builder().apply {
        setProductType("subs")
    }
}
