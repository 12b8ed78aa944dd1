package gesture

import app.canvas.gesture.changeHint
import color.by.number.coloring.pictures.view.paint.FillColorLayout
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Shows the hint of colour [colorNum] on the layout (changeHint, in the layout's scope). */
class SelectColorCoroutine(
    private val layout: FillColorLayout,
    private val colorNum: Int,
    completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        layout.changeHint(colorNum)
    }
}
