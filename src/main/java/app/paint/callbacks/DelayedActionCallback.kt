/*
 * On confirm, runs the given action, takes `code` diamonds from the wallet and posts a ResetEvent.
 */
package app.paint.callbacks

import app.dialog2.ImageDialog2
import app.event.ResetEvent
import wallet.DiamondWallet
import org.greenrobot.eventbus.EventBus

internal class DelayedActionCallback(
    private val action: () -> Unit,
    private val code: Int
) : ImageDialog2.Listener {
    override fun onConfirm() {
        action()
        // The amount is negated, so a `code` of 5 passes -5.
        DiamondWallet.addDiamonds(-code)
        EventBus.getDefault().post(ResetEvent())
    }
}
