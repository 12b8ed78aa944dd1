/*
 * Each switch event sets the view's opened state first, then writes the same boolean to KvStore,
 * so the switch and the stored setting stay in step.
 */
package action

import app.core.KvStore
import color.by.number.coloring.pictures.view.SwitchView

/** The settings switch "switch colour automatically": stored as "auto_switch_color". */
class AutoSwitchAction : SwitchView.OnSwitchListener {
    override fun onSwitchOn(view: SwitchView) {
        view.setOpened(true)
        KvStore.getInstance().putBoolean("auto_switch_color", true)
    }

    override fun onSwitchOff(view: SwitchView) {
        view.setOpened(false)
        KvStore.getInstance().putBoolean("auto_switch_color", false)
    }
}
