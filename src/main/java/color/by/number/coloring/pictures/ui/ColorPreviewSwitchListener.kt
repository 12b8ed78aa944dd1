/*
 * Keeps a SwitchView's checked state and the stored yi_jian_tu_se_kuai flag equal; TestActivity
 * reads that flag as the switch's initial state.
 */
package color.by.number.coloring.pictures.ui

import color.by.number.coloring.pictures.view.SwitchView
import app.core.KvStore

class ColorPreviewSwitchListener: SwitchView.OnSwitchListener {

    override fun onSwitchOn(view: SwitchView) {
        view.setChecked(true)
        KvStore.getInstance()
            .putBoolean("yi_jian_tu_se_kuai", true)
    }

    override fun onSwitchOff(view: SwitchView) {
        view.setChecked(false)
        KvStore.getInstance()
            .putBoolean("yi_jian_tu_se_kuai", false)
    }

}
