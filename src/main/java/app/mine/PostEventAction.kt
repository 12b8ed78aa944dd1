package app.mine

import event.SwitchTabEvent
import org.greenrobot.eventbus.EventBus

/**
 * Posts SwitchTabEvent(0) on every invocation and holds no state.
 */
object PostEventAction : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        EventBus.getDefault().post(SwitchTabEvent(0))
    }
}
