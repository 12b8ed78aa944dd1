package painting

import app.paint.callbacks.finishDialogCoroutine
import color.by.number.coloring.pictures.ui.paint.NewPaintActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The last region is filled: the picture is saved as finished and the finish screen follows. */
class FillCompleteCoroutine(
    private val activity: NewPaintActivity,
    completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        finishDialogCoroutine(activity)
    }
}
