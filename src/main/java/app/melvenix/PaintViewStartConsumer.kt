/*
 * When the diamond store reports a chosen product, this sets a billing helper on the activity and
 * makes the activity its purchase listener. It then connects to buy that product as an in-app
 * item, passing the app's debug flag.
 */
package app.melvenix

import app.billing.GooglePayHelper
import app.dialog2.DiamondStoreDialog
import color.by.number.coloring.pictures.ColorPaintApplication
import color.by.number.coloring.pictures.ui.explore.ExploreCollectionDetailActivity
import java.lang.ref.WeakReference

class PaintViewStartConsumer(
    private val activity: ExploreCollectionDetailActivity
) : DiamondStoreDialog.DiamondPurchaseListener {

    override fun onDiamondSelected(productId: String) {
        activity.subscription = GooglePayHelper.getInstance()
        // The listener is attached before connect so that purchase results reach the activity. The
        // activity is passed as a WeakReference so the helper does not hold it strongly.
        activity.subscription?.purchaseListener = activity
        activity.subscription?.connect(
            WeakReference(activity),
            productId,
            "inapp",
            ColorPaintApplication.isDebug
        )
    }
}
