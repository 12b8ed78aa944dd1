/*
 * Starts a one-time purchase when a diamond product is picked in the store dialog. It gets the
 * billing helper singleton, stores it on the activity, registers the activity as its purchase
 * listener, then connects with the product id and the "inapp" type. A null helper is still stored,
 * but then nothing is connected.
 */
package app.paint.callbacks

import app.billing.GooglePayHelper
import app.dialog2.DiamondStoreDialog
import color.by.number.coloring.pictures.ColorPaintApplication
import color.by.number.coloring.pictures.ui.paint.ProgressFinishedActivity2
import android.app.Activity
import java.lang.ref.WeakReference

class PurchaseCallback(private val activity: ProgressFinishedActivity2) :
    DiamondStoreDialog.DiamondPurchaseListener {
    override fun onDiamondSelected(diamondProductId: String) {
        val helper = GooglePayHelper.getInstance()
        activity.payHelper = helper
        if (helper != null) {
            helper.purchaseListener = activity
        }
        if (helper != null) {
            // The helper receives only a weak reference, so holding it does not stop the activity
            // from being collected.
            val reference = WeakReference<Activity>(activity)
            GooglePayHelper.connect(
                helper,
                reference,
                diamondProductId,
                "inapp",
                ColorPaintApplication.isDebug
            )
        }
    }
}
