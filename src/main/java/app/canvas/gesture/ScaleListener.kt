/*
 * Applies pinch steps from a ScaleDetector to every ZoomImageView child of a BaseColorLayout. All
 * three callbacks share applyScale, which turns the current and target scales into a per-step
 * factor. It keeps the layout's running total within bounds and shows the reset button after any
 * accepted change.
 */
package app.canvas.gesture

import app.canvas.detector.ScaleDetector

class ScaleListener constructor(
    private val view: BaseColorLayout
): ScaleDetector.OnScaleListener {
    override fun onScale(detector: ScaleDetector) {
        applyScale(detector)
    }

    override fun onScaleBegin(detector: ScaleDetector) {
        applyScale(detector)
    }

    override fun onScaleEnd(detector: ScaleDetector) {
        applyScale(detector)
    }

    fun applyScale(detector: ScaleDetector) {
        var scale: Float
        if (detector.isInRange) {
            val isZoomIn = detector.isZoomIn
            val scaleGrow = (isZoomIn && detector.currentScale < detector.targetScale
                    || !isZoomIn && detector.currentScale > detector.targetScale)
            val multi = Math.abs(1.0f - detector.currentScale / detector.targetScale) * .5f
            // Example: in range with target 4 and max 5, the factor is 1 and nothing changes. With
            // target 6 and current 3, multi is 0.25, giving 1.25 when growing and 0.75 otherwise.
            scale = if (detector.targetScale <= detector.maxScale) {
                1.0f
            } else if (scaleGrow) {
                1.0f + multi
            } else {
                1.0f - multi
            }
        } else {
            // Outside the range, the factor is current over target, for example 3/2 = 1.5. A
            // target of zero or less falls back to 1, so the division is never made.
            scale = if (detector.targetScale > 0.0f) {
                detector.currentScale / detector.targetScale
            } else {
                1.0f
            }
        }
        if (scale != 1.0f) {
            view.mCurrentScale *= scale
            // Keep the total scale within (0.8, 20]
            if (view.mCurrentScale > 20.0f || view.mCurrentScale <= .8f) {
                // A step that crosses the limit is undone and no child is scaled. For example, a
                // total of 18 times 1.25 is 22.5, which reverts to 18.
                view.mCurrentScale /= scale
                return
            }
            val focusX = detector.focusX
            val focusY = detector.focusY
            // Each child receives the same factor and focus point.
            for (i in 0 until view.childCount) {
                (view.getChildAt(i) as? ZoomImageView)?.scaleBy(scale, focusX, focusY)
            }
            view.setResetButtonVisible(true)
        }
    }
}
