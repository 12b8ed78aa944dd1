/*
 * Handles a completed subscription purchase from the subscribe screen. For each product ID in the
 * purchase, it logs the purchase with a fixed price for that ID, marks the user VIP when the
 * screen lists the ID as a subscription, and logs the item. Product IDs are matched as exact
 * strings.
 */
package app.purchase

import analytics.AnalyticsLogger
import app.billing.GooglePayHelper
import app.core.KvStore
import color.by.number.coloring.pictures.ColorPaintApplication
import color.by.number.coloring.pictures.ui.store.NewSubscribeActivity
import com.android.billingclient.api.Purchase
import com.blankj.utilcode.util.LogUtils
class PurchaseListener(private val activity: NewSubscribeActivity) : GooglePayHelper.PurchaseListener {
    override fun onPurchase(purchase: Purchase) {
        for (sku in purchase.products) {
            // IDs with no matching branch log no purchase, but the VIP check and the item log
            // below still run for them.
            when (sku) {
                "sub.weekly" -> AnalyticsLogger.logPurchase(
                    true,
                    4.99,
                    sku as String?,
                    activity.adFree
                )
                "sub.yearly" -> AnalyticsLogger.logPurchase(
                    true,
                    69.99,
                    sku as String?,
                    activity.adFree
                )
                "sub.monthly" -> AnalyticsLogger.logPurchase(
                    true,
                    9.99,
                    sku as String?,
                    activity.adFree
                )
                "sub.yearly_2" -> {
                    // This product is the only one that also stores a boolean flag in KvStore
                    // before logging.
                    KvStore.getInstance()
                        .putBoolean("product_sub_yearly_XMas", true)
                    AnalyticsLogger.logPurchase(
                        true,
                        19.99,
                        sku as String?,
                        activity.adFree
                    )
                }
                "sub.weekly.free.trial" -> AnalyticsLogger.logPurchase(
                    true,
                    4.99,
                    sku as String?,
                    activity.adFree
                )
            }
            // VIP is only ever switched on here, never off.
            if ((activity).subscribedSkus.contains(sku)) {
                LogUtils.log(2, "--vip", "skuList = ${activity.subscribedSkus}")
                ColorPaintApplication.setVip(true)
            }
            val analyticsLogger = AnalyticsLogger
            val adFree = activity.adFree
            analyticsLogger.logItem(adFree, sku)
        }
    }
}
