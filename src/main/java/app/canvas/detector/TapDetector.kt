/*
 * Holds the running state of a tap, long-press, double-tap and fling recognizer whose event
 * handling lives in the caller. State keeps the down and up events, coordinates, flags, and slop
 * and velocity limits read once from ViewConfiguration. Delayed messages posted to State.handler
 * deliver show-press, long-press and single-tap-confirmed, always against the current down event.
 * Double taps are reported only when the gesture listener also implements OnDoubleTapListener.
 */
package app.canvas.detector

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration

/**
 * Tap, long-press and fling state that BaseColorLayout.onTouchEvent keeps up to date; the timed
 * steps (1 show press, 2 long press, 3 tap) run on [State.handler].
 */
class TapDetector(context: Context, listener: GestureDetector.OnGestureListener) {

    val state = State(context, listener)

    class State(context: Context, val gestureListener: GestureDetector.OnGestureListener) {
        var doubleTapListener: GestureDetector.OnDoubleTapListener? =
            gestureListener as? GestureDetector.OnDoubleTapListener
        var velocityTracker: VelocityTracker? = null
        var currentDownEvent: MotionEvent? = null
        var previousUpEvent: MotionEvent? = null
        var downX = 0f
        var downY = 0f
        var lastMotionX = 0f
        var lastMotionY = 0f
        var stillDown = false
        var doubleTapped = false
        var singleTapPending = false
        var mayDoubleTap = false
        var alwaysInTapRegion = false
        var deferConfirmSingleTap = false
        var isLongpressEnabled = true
        val touchSlopSquare: Int
        val doubleTapSlopSquare: Int
        val minimumFlingVelocity: Int
        val maximumFlingVelocity: Int

        init {
            val configuration = ViewConfiguration.get(context)
            // Slops are stored squared, so a distance check can compare dx*dx+dy*dy without a
            // square root; for example, a slop of 8 px is stored as 64.
            touchSlopSquare = configuration.scaledTouchSlop * configuration.scaledTouchSlop
            doubleTapSlopSquare = configuration.scaledDoubleTapSlop * configuration.scaledDoubleTapSlop
            minimumFlingVelocity = configuration.scaledMinimumFlingVelocity
            maximumFlingVelocity = configuration.scaledMaximumFlingVelocity
        }

        // The handler is bound to the main looper, so the listener callbacks run on the UI thread
        // whichever thread posts the message.
        val handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                // A message that arrives after the down event has been cleared is dropped.
                val down = currentDownEvent ?: return
                when (msg.what) {
                    1 -> gestureListener.onShowPress(down)
                    2 -> {
                        // A long press removes any queued single-tap message (3), so
                        // onSingleTapConfirmed cannot also fire for the same press.
                        removeMessages(3)
                        alwaysInTapRegion = false
                        deferConfirmSingleTap = true
                        gestureListener.onLongPress(down)
                    }
                    3 -> doubleTapListener?.let {
                        // A tap still held down is confirmed on its up event instead.
                        if (!stillDown) it.onSingleTapConfirmed(down) else alwaysInTapRegion = true
                    }
                }
            }
        }

        companion object {
            /**
             * Both timeouts are in milliseconds and are read once, when the companion is first
             * used.
             */
            val doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout()
            val longPressTimeout = ViewConfiguration.getLongPressTimeout()
        }
    }
}
