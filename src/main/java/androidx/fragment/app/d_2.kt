package androidx.fragment.app

import app.billing.GooglePayHelper
import app.billing.purchaseProcess
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * One class for several small callbacks; the kind in a chooses the work, b holds what it works on.
 */
class d_2(@JvmField val b: Any?, @JvmField val a: Int) : PurchasesUpdatedListener {

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        when (a) {
            // The purchases of a billing flow are handled by the helper in b.
            14 -> MainScope().launch {
                purchaseProcess(billingResult, purchases?.toMutableList(), b as GooglePayHelper)
            }
            else -> throw IllegalStateException("unknown kind $a")
        }
    }
}
