/*
 * Each handler sets the switch's shown state first and then writes the matching boolean to the
 * key-value store, so a later read of the key sees what the switch shows.
 */
package mine

import app.core.KvStore
import color.by.number.coloring.pictures.view.SwitchView

/** The settings switch "long press switches colour": stored as "is_long_click_switch_color". */
class LongClickSwitchColorListener : SwitchView.OnSwitchListener {
    override fun onSwitchOn(view: SwitchView) {
        view.setOpened(true)
        KvStore.getInstance().putBoolean("is_long_click_switch_color", true)
    }

    override fun onSwitchOff(view: SwitchView) {
        view.setOpened(false)
        KvStore.getInstance().putBoolean("is_long_click_switch_color", false)
    }
}
