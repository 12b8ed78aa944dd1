package app.mine

import event.SwitchTabEvent
import org.greenrobot.eventbus.EventBus

/**
 * Same body as PostEventAction: posts SwitchTabEvent(0) on every invocation.
 */
object PostEventActionAlt : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        EventBus.getDefault().post(SwitchTabEvent(0))
    }
}
