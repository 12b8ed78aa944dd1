/*
 * Turns a finished purchase reported by BillingManager into VIP status by checking each product id
 * on it in turn. The three standard subscription ids only enable VIP, sub.yearly_2 also stores a
 * preference flag, and any other id is skipped.
 */
package color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.ui.store

import android.util.Log

import config.AppConfig

import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.ColorPaintApplication

import com.android.billingclient.api.Purchase
import com.blankj.utilcode.util.LogUtils

import billing.BillingManager

class PurchaseListener : BillingManager.OnPurchaseListener {
    override fun onPurchased(purchase: Purchase) {
        // Pending or other states return here, so VIP is granted only once the purchase reaches
        // PURCHASED.
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
            return
        }
        val sonsList = purchase.skus
        for (pid in sonsList) {
            if (pid != null) {
                when (pid) {
                    "sub.monthly", "sub.weekly.free.trial", "sub.yearly" -> {
                        LogUtils.log(Log.DEBUG, "----sub", "设置为vip用户")
                        ColorPaintApplication.setVip(true)
                    }

                    "sub.yearly_2" -> {
                        ColorPaintApplication.setVip(true)
                        // This flag is written only for sub.yearly_2, so it records that this
                        // particular yearly plan was bought.
                        AppConfig.getInstance().getPreferences().putBoolean("product_sub_yearly_XMas", true)
                    }
                }
            }
        }
    }
}
