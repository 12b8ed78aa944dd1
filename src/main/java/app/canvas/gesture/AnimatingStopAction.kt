/*
 * Callback that clears the view's mAnimating flag, then runs the optional callback.
 */
package app.canvas.gesture

class AnimatingStopAction constructor(
    private val view: BaseColorLayout,
    private val callback: (() -> Unit)?
): Function0<Unit> {
    override fun invoke() {
        view.mAnimating = false
        callback?.invoke()
    }
}
