/*
 * Mirrors a SwitchView toggle into ColorPaintApplication's VIP state and the stored isVip flag,
 * keeping both equal to the view's checked state; TestActivity seeds the switch from
 * ColorPaintApplication.isVip.
 */
package color.by.number.coloring.pictures.ui

import color.by.number.coloring.pictures.ColorPaintApplication
import color.by.number.coloring.pictures.view.SwitchView
import app.core.KvStore

class VipSwitchListener :SwitchView.OnSwitchListener{
    override fun onSwitchOn(view: SwitchView) {
        view.setChecked(true)
        ColorPaintApplication.setVip(true)
        KvStore.getInstance().putBoolean("isVip", true)
    }

    override fun onSwitchOff(view: SwitchView) {
        view.setChecked(false)
        ColorPaintApplication.setVip(false)
        KvStore.getInstance().putBoolean("isVip", false)
    }
}
