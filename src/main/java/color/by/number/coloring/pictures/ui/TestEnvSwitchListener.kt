/*
 * Mirrors a SwitchView toggle into the stored open_test_mode flag, and sets the application's VIP
 * state to the same value in both directions.
 */
package color.by.number.coloring.pictures.ui

import color.by.number.coloring.pictures.ColorPaintApplication
import color.by.number.coloring.pictures.view.SwitchView
import app.core.KvStore

class TestEnvSwitchListener: SwitchView.OnSwitchListener {

    override fun onSwitchOn(view: SwitchView) {
        view.setChecked(true)
        ColorPaintApplication.setVip(true)
        KvStore.getInstance().putBoolean("open_test_mode",true)
    }

    override fun onSwitchOff(view: SwitchView) {
        view.setChecked(false)
        ColorPaintApplication.setVip(false)
        KvStore.getInstance().putBoolean("open_test_mode",false)
    }
}
