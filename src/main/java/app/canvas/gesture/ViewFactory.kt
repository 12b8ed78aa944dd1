/*
 * Builds a NumberedRegionView for kind 0, otherwise a ScaleDetector on the layout's context.
 */
package app.canvas.gesture

import app.canvas.detector.ScaleDetector

class ViewFactory constructor(
    private val view: BaseColorLayout,
    private val kind: Int
): Function0<Any> {
    override fun invoke(): Any {
        // Any nonzero kind yields the detector with quick scale disabled.
        return if (kind == 0) {
            NumberedRegionView(view.context)
        } else {
            ScaleDetector(view.context, view.viewHelper).apply {
                setQuickScaleEnabled(false)
            }
        }
    }
}
