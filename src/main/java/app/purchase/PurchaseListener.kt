package app.purchase

import analytics.AnalyticsLogger
import app.billing.GooglePayHelper
import app.core.KvStore
import color.by.number.coloring.pictures.ColorPaintApplication
import color.by.number.coloring.pictures.ui.store.NewSubscribeActivity
import com.android.billingclient.api.Purchase
import com.blankj.utilcode.util.LogUtils
class PurchaseListener(private val activity: NewSubscribeActivity) : GooglePayHelper.OnPurchaseListener {
    override fun onPurchase(purchase: Purchase) {
        for (sku in purchase.products) {
            when (sku) {
                "sub.weekly" -> AnalyticsLogger.instance.logPurchase(
                    true,
                    4.99,
                    sku as String?,
                    activity.adFree
                )
                "sub.yearly" -> AnalyticsLogger.instance.logPurchase(
                    true,
                    69.99,
                    sku as String?,
                    activity.adFree
                )
                "sub.monthly" -> AnalyticsLogger.instance.logPurchase(
                    true,
                    9.99,
                    sku as String?,
                    activity.adFree
                )
                "sub.yearly_2" -> {
                    KvStore.getInstance()
                        .putBoolean("product_sub_yearly_XMas", true)
                    AnalyticsLogger.instance.logPurchase(
                        true,
                        19.99,
                        sku as String?,
                        activity.adFree
                    )
                }
                "sub.weekly.free.trial" -> AnalyticsLogger.instance.logPurchase(
                    true,
                    4.99,
                    sku as String?,
                    activity.adFree
                )
            }
            if ((activity).skuList.contains(sku)) {
                LogUtils.log(2, "--vip", "skuList = ${activity.skuList}")
                ColorPaintApplication.setVip(true)
            }
            val analyticsLogger = AnalyticsLogger.instance
            val adFree = activity.adFree
            analyticsLogger.logSubscription(adFree, sku)
        }
    }
}
