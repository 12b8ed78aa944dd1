/*
 * A linear layout with the same upward-swipe detection. It consumes every touch and records the y
 * of ACTION_DOWN. On ACTION_MOVE it calls onUpMove once when the finger is more than 100 pixels
 * above that start, then stays silent until the next ACTION_DOWN.
 */
package color.by.number.coloring.pictures.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout

class UpFlingLinearLayout : LinearLayout, View.OnTouchListener {

    private var touchStartY: Float = 0f
    private var hasFlung: Boolean = false
    private var listener: OnUpMoveEventListener? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setOnTouchListener(this)
    }

    fun setOnUpMoveEventListener(onUpMoveEventListener: OnUpMoveEventListener) {
        this.listener = onUpMoveEventListener
    }

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.action.and(MotionEvent.ACTION_MASK)) {
            MotionEvent.ACTION_DOWN -> {
                // touch down
                hasFlung = false
                val x = event.x
                val y = event.y
                touchStartY = y
            }

            MotionEvent.ACTION_MOVE -> {
                // move finger while touched
                if (hasFlung) {
                    return true
                }
                // Start minus current y must exceed 100, so downward moves never trigger. The
                // threshold is in raw pixels from the event, not density-independent units.
                if ((touchStartY - event.y) > 100) {
                    hasFlung = true
                    listener?.onUpMove()
                }
            }
        }
        return true
    }

    /**
     * Declared as a fun interface, so Kotlin callers can pass a lambda to
     * setOnUpMoveEventListener.
     */
    fun interface OnUpMoveEventListener {
        fun onUpMove()
    }
}
