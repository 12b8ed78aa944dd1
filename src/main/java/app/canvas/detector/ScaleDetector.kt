package app.canvas.detector

import android.content.Context
import android.view.GestureDetector
import android.view.ViewConfiguration

/**
 * Pinch state that BaseColorLayout.onTouchEvent keeps up to date event by event; the listener reads
 * the spans and focus from it.
 */
class ScaleDetector(context: Context, val scaleListener: OnScaleListener) {

    interface OnScaleListener {
        fun onScale(detector: ScaleDetector)
        fun onScaleBegin(detector: ScaleDetector)
        fun onScaleEnd(detector: ScaleDetector)
    }

    private var quickScale = false
    val isQuickScaleEnabled: Boolean
        get() = quickScale

    fun setQuickScaleEnabled(enabled: Boolean) {
        quickScale = enabled
    }

    /** Fed only while quick scale is on. */
    val scaleEventDetector = GestureDetector(context, GestureDetector.SimpleOnGestureListener())

    var isInProgress = false
    var isSpanInProgress = false
    /** 0: two-finger scaling; otherwise anchored (stylus) scaling. */
    var scaleMode = 0
    var prevSpan = 0f
    var currentSpan = 0f
    var previousSpan = 0f
    var focusX = 0f
    var focusY = 0f
    var currentFocusX = 0f
    var pointerCurrFocusY = 0f
    var focusMovedUp = false
    val spanSlopPx = ViewConfiguration.get(context).scaledTouchSlop * 2

    val isStylus: Boolean
        get() = scaleMode != 0
    val isInRange: Boolean
        get() = isStylus
    val isZoomIn: Boolean
        get() = focusMovedUp
    val currentScale: Float
        get() = currentSpan
    val targetScale: Float
        get() = previousSpan
    val maxScale: Float
        get() = spanSlopPx.toFloat()
}
