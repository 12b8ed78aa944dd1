package clicks

import app.core.KvStore
import color.by.number.coloring.pictures.ui.TestActivity
import io.reactivex.rxjava3.functions.Consumer

/**
 * Buttons of the debug screen: kind 0 is back (closes the screen), any other kind clears the hints
 * used (the count goes back to the default).
 */
class ViewClickConsumer(private val activity: TestActivity, private val kind: Int) : Consumer<Unit> {
    override fun accept(t: Unit) {
        val kv = KvStore.getInstance()
        when (kind) {
            0 -> activity.finish()
            else -> {
                kv.putInt("account_tip_consume", 0)
                activity.mBinding.tvHint.text = "当前hint：" + kv.getInt("tip_default", 4)
            }
        }
    }
}
