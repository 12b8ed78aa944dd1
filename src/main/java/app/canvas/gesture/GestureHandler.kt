/*
 * Turns single-finger gestures on a BaseColorLayout into actions. Taps and long presses are mapped
 * to bitmap coordinates and passed to the layout, while scrolls pan every ZoomImageView child.
 */
package app.canvas.gesture

import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent

class GestureHandler constructor(
    private val view: BaseColorLayout
): GestureDetector.OnGestureListener {

    /**
     * Down events are reported as unconsumed, and flings are ignored as well.
     */
    override fun onDown(e: MotionEvent): Boolean {
        return false
    }

    override fun onShowPress(e: MotionEvent) {

    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        // The bounds check and the mPoint reads below come after this call, so it must run first.
        view.mapTouchToBitmap(e.x, e.y)
        Log.d(view.layoutTag, "clickArea-e ${e.x},${e.y}")
        if (!view.isOutOfBounds) {
            Log.d(view.layoutTag, "clickArea-m ${view.mPoint.x},${view.mPoint.y}")
            view.onPointChanged(view.mPoint.x, view.mPoint.y)
        }
        return true
    }

    override fun onScroll(
        e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float
    ): Boolean {
        // Scrolls that involve more than one pointer are not handled here.
        if (e1.pointerCount > 1 || e2.pointerCount > 1) {
            return false
        }
        // Moves of 1px or less on both axes are ignored; for example, distances of (0.5, -1) do
        // nothing.
        if (!(Math.abs(distanceX) > 1f || Math.abs(distanceY) > 1f)) {
            return false
        }
        // GestureDetector reports the old position minus the new one, so the distance is negated
        // to follow the finger and damped to 90%. A distance of 10 moves the children by -9.
        val dx = -distanceX * .9f
        val dy = -distanceY * .9f
        for (i in 0 until view.childCount) {
            (view.getChildAt(i) as? ZoomImageView)?.moveBy(dx, dy)
        }
        // Tells the layout its children moved. The scroll is still reported as unconsumed.
        view.onChildrenTransformed(true)
        return false
    }

    override fun onLongPress(e: MotionEvent) {
        view.mapTouchToBitmap(e.x, e.y)
        if (!view.isOutOfBounds) {
            view.onLayoutChanged(view.mPoint.x, view.mPoint.y)
        }
    }

    override fun onFling(
        e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float
    ): Boolean {
        return false
    }
}
