/*
 * Lazily builds one of three objects for a BaseColorLayout, chosen by the kind code.
 */
package app.canvas.gesture

import app.core.getScreenHeight
import color.by.number.coloring.pictures.view.paint.FillColorLayout
import app.canvas.detector.TapDetector
import subscale.SubScaleView

class ComponentFactory constructor(
    private val view: BaseColorLayout,
    private val kind: Int
): Function0<Any> {
    override fun invoke(): Any {
        // Kind 0 yields a TapDetector and 1 a SubScaleView; any other value casts the view to
        // FillColorLayout, which throws ClassCastException if it is not one.
        return when(kind) {
            0 -> TapDetector(view.context, view.layoutHelper)
            1 -> SubScaleView(view.context)
            else -> getScreenHeight((view as FillColorLayout).context)
        }
    }
}
