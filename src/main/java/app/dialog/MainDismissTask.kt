package app.dialog

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Run once the bonus picture's preview closes (MainDismissListener): the library then opens its
 * bonus page.
 */
class MainDismissTask(@Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        showBonusPageCoroutine()
    }
}
