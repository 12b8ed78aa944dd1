/*
 * Suspends, then broadcasts a category change to subscribers of the default EventBus.
 */
package app.dialog

import event.CategoryChangedEvent
import kotlinx.coroutines.delay
import org.greenrobot.eventbus.EventBus

// 延迟 300ms 后发送事件
suspend fun showBonusPageCoroutine() {
    delay(300)
    EventBus.getDefault().post(CategoryChangedEvent())
}
