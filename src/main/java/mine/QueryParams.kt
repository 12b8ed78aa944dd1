package mine

import app.mine.SignOutAction
import color.by.number.coloring.pictures.ui.mine.SettingActivity
import io.reactivex.rxjava3.functions.Consumer

/** Buttons of the settings screen: kind 0 is back (closes the screen), kind 1 logs out. */
class QueryParams(private val activity: SettingActivity, private val kind: Int) : Consumer<Unit> {
    override fun accept(t: Unit) {
        when (kind) {
            0 -> activity.finish()
            else -> SignOutAction(activity).invoke()
        }
    }
}
