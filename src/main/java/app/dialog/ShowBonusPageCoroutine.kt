package app.dialog

import app.event.CategoryChangedEvent
import kotlinx.coroutines.delay

// 延迟 300ms 后发送事件
suspend fun showBonusPageCoroutine() {
    // Suspends rather than blocks, so cancelling the caller within 300 ms stops the event.
    delay(300)
    ff.c_2.b().f(CategoryChangedEvent())
}
