/*
 * Flips the switch's shown state and writes the same boolean to the shared key-value store, so the
 * view and the saved setting always change together.
 */
package listener

import app.core.KvStore
import color.by.number.coloring.pictures.view.SwitchView

/** The settings switch "vibration": stored as "sp_shake". */
class StateChangeListener : SwitchView.OnSwitchListener {
    override fun onSwitchOn(view: SwitchView) {
        view.setOpened(true)
        KvStore.getInstance().putBoolean("sp_shake", true)
    }

    override fun onSwitchOff(view: SwitchView) {
        view.setOpened(false)
        KvStore.getInstance().putBoolean("sp_shake", false)
    }
}
