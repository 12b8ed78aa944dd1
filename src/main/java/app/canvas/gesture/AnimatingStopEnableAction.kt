/*
 * Clears the view's mAnimating flag, re-enables the view, then runs the optional callback.
 */
package app.canvas.gesture

class AnimatingStopEnableAction constructor(
    private val view: BaseColorLayout,
    private val callback: (() -> Unit)?
): Function0<Unit>{
    override fun invoke() {
        view.mAnimating = false
        view.isEnabled = true
        callback?.invoke()
    }
}
