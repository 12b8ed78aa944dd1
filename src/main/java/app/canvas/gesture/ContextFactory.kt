/*
 * Creates a new HintColorView on the given layout's context on each call.
 */
package app.canvas.gesture

class ContextFactory constructor(
    private val view: BaseColorLayout
): Function0<Any> {
    override fun invoke(): Any {
        return HintColorView(view.context)
    }
}
