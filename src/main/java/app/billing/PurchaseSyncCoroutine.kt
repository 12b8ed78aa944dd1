/*
 * Sends each purchased item in a successful billing result to GooglePayHelper. Subscription
 * purchases are confirmed, and other purchases are handled or acknowledged according to a
 * per-product flag in the helper's product cache. Purchases in any other state are skipped without
 * a log. A non-OK result, or an OK result with a null list, only logs the billing debug message.
 */
package app.billing

import android.text.TextUtils
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.blankj.utilcode.util.LogUtils
suspend fun purchaseProcess(billingResult: BillingResult, purchaseList: MutableList<Purchase>?,googlePayHelper: GooglePayHelper) {
    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
        if (purchaseList != null) {
            for(purchase in purchaseList){
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                   // The branch depends on the helper's pendingProductType, not on the purchase
                   // itself, so every purchase in the list takes the same path.
                   if (TextUtils.equals(googlePayHelper.pendingProductType, BillingClient.ProductType.SUBS)) {
                       googlePayHelper.confirmPurchase(purchase)
                   } else {
                       // A purchase listing several products reaches the helper once per product,
                       // so the same purchase can be handled or acknowledged more than once.
                       for (productId in purchase.products) {
                           // A missing entry fails the `== true` test just as false does, so an
                           // uncached productId goes to handlePurchaseAcknowledge.
                           if (googlePayHelper.productCache.value[productId] == true) {
                               googlePayHelper.handlePurchase(purchase)
                           }else{
                               googlePayHelper.handlePurchaseAcknowledge(purchase)
                           }
                       }


                   }



                }
            }
        } else {
            LogUtils.log(2, "----sub","支付失败  " + billingResult.debugMessage)
        }
    }else {
        LogUtils.log(2, "----sub","支付失败  " + billingResult.debugMessage)

    }
}
