package app.zoom

import android.content.Context
import android.view.MotionEvent
import android.view.ViewConfiguration

/**
 * Detects one-finger drags and reports their steps to [listener]; the zoom detector (ZoomTouchView) adds two-finger
 * scaling on top of it.
 */
open class ScaleDragBase(context: Context) {

    @JvmField
    var listener: ScaleDragListener? = null

    /** The finger has moved past the touch slop since it went down. */
    @JvmField
    var dragging = false

    /** The zoom experiment's group (set by the zoom detector). */
    @JvmField
    var abtestZoomValue = false

    /** The focus of the last pinch; -1 when none. */
    @JvmField
    var pinchX = -1f
    @JvmField
    var pinchY = -1f

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop.toFloat()
    private var lastX = 0f
    private var lastY = 0f

    open fun isScaling(): Boolean = false

    open fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.x - lastX
                val dy = event.y - lastY
                if (!dragging) {
                    dragging = Math.sqrt((dx * dx + dy * dy).toDouble()) >= touchSlop
                }
                if (dragging) {
                    listener?.onDrag(dx, dy, false)
                    lastX = event.x
                    lastY = event.y
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragging = false
        }
        return true
    }
}
