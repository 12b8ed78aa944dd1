/*
 * Hosts the colouring canvas: a frame layout whose lazily built edit, hint and sub-scale views
 * share a paint bitmap. Its single onTouchEvent feeds every touch through two stages in turn:
 * pinch and stylus span tracking first, then tap, long-press, scroll and fling recognition. Each
 * stage keeps its progress in the ScaleDetector or TapDetector state and reports to the
 * ScaleListener or GestureHandler callbacks, which are built from this layout. Touch points are
 * mapped into bitmap coordinates into one shared Point, and the bounds check reads that point, so
 * the mapping must come first.
 */
package app.canvas.gesture

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.Point
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.widget.FrameLayout
import app.canvas.detector.ScaleDetector
import app.canvas.detector.TapDetector
import subscale.SubScaleView
import kotlin.math.abs
import kotlin.math.hypot

open class BaseColorLayout(context: android.content.Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    val layoutTag = "BaseColorLayout"
    /**
     * Falls back to 2048 in each dimension while no paint bitmap is set, so bounds checks still
     * have a size to test against.
     */
    open val bitmapWidth: Float
        get() = paintBitmap?.width?.toFloat() ?: 2048f
    open val bitmapHeight: Float
        get() = paintBitmap?.height?.toFloat() ?: 2048f
    var mCurrentScale = 1f
    open fun onLayoutChanged(w: Int, h: Int) {
    }

    var mEnableRipple = true
    var mColoredPixels: IntArray? = null
    var mRegionPixels: IntArray? = null
    var paintBitmap: Bitmap? = null

    open fun onPointChanged(x: Int?, y: Int?) {
    }

    var showResetBtn: ((Int) -> Unit)? = null

    companion object {
        const val DEFAULT_STATE = 0
        fun pointOf(baseColorLayout: BaseColorLayout): Point {
            return baseColorLayout.mPoint
        }

        /**
         * Inverts the edit view's matrix to turn view coordinates into bitmap coordinates,
         * truncating toward zero. For example, with a matrix that scales by 2, a touch at (100,
         * 50) maps to (50, 25). The result is written into the shared mPoint, so the returned
         * Point is overwritten by the next mapping.
         */
        fun mapTouchToBitmap(baseColorLayout: BaseColorLayout, rawX: Float, rawY: Float): Point {
            val dst = floatArrayOf(rawX, rawY)
            val inverse = Matrix()
            baseColorLayout.mEditView.mMatrix.invert(inverse)
            inverse.mapPoints(dst)
            val x = dst[0].toInt()
            val y = dst[1].toInt()
            baseColorLayout.mPoint.x = x
            baseColorLayout.mPoint.y = y
            return baseColorLayout.mPoint
        }

        /**
         * Reads mPoint as last written by mapTouchToBitmap. Valid coordinates run from 0 up to but
         * excluding the bitmap width and height, so x = 2048 is out for a 2048-wide bitmap.
         */
        fun isOutOfBounds(baseColorLayout: BaseColorLayout): Boolean {
            return (baseColorLayout.mPoint.x >= baseColorLayout.bitmapWidth || baseColorLayout.mPoint.y >= baseColorLayout.bitmapHeight || baseColorLayout.mPoint.x < 0 || baseColorLayout.mPoint.y < 0
                    )
        }
    }

    var mAnimating = false

    /**
     * Passes VISIBLE or GONE to the showResetBtn callback, and does nothing while that callback is
     * null.
     */
    fun setResetButtonVisible(show: Boolean) {
        if (show) {
            showResetBtn?.invoke(View.VISIBLE)
        } else {
            showResetBtn?.invoke(View.GONE)
        }
    }

    var alphaAnimation: ValueAnimator? = null

    /**
     * Built lazily, so viewHelper, declared at the end of the class, is already initialised when
     * touch handling first reads the detector.
     */
    private val scaleDetector: ScaleDetector by lazy {
        ScaleDetector(context, viewHelper)
    }

    private val gestureDetector: TapDetector by lazy {
        TapDetector(context, layoutHelper)
    }
    /**
     * A single Point is shared by mapping and bounds checks, so anyone holding it sees it change
     * on every mapping.
     */
    val mPoint by lazy { Point() }
    val mEditView: NumberedRegionView by lazy {

        NumberedRegionView(context, this,
            tapZooming = false,
            doubleTapDebounce = true)
    }
    val mHintView: HintColorView by lazy {
        HintColorView(context)
    }
    val mPathScaleView: SubScaleView by lazy {
        SubScaleView(context, this) {
            BaseColorLayout.DEFAULT_STATE
        }
    }
    var mLinePath = Path()

    /**
     * Runs every event through span tracking (skipped for up and cancel events) and then tap
     * detection, in that order. It always returns true, so the layout keeps receiving the stream;
     * when the layout is disabled or the event is null, the event is simply swallowed.
     */
    final override fun onTouchEvent(ev: MotionEvent?): Boolean {

        if (!isEnabled || ev == null) {
            return true
        }
        val eventTime = ev.eventTime
        val action = ev.actionMasked
        // When quick scale is enabled, the event is also handed to scaleDetector's own
        // scaleEventDetector; the manual span tracking below runs either way.
        if (scaleDetector.isQuickScaleEnabled) {
            scaleDetector.scaleEventDetector.onTouchEvent(ev)
        }

        val count = ev.pointerCount
        val stylusButtonPressed = ev.buttonState and MotionEvent.BUTTON_STYLUS_PRIMARY != 0
        // scaleMode 2 marks an anchored stylus scale. Once the stylus button is no longer pressed,
        // that mode is treated like an up event, which ends the scale.
        val mouseResizeStateEnabled = scaleDetector.scaleMode == 2 && !stylusButtonPressed
        val isUp = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || mouseResizeStateEnabled
        if (action == MotionEvent.ACTION_DOWN || isUp) {
            // Reset any scale in progress with the listener.
            // If it's an ACTION_DOWN we're beginning a new event stream.
            if (scaleDetector.isInProgress) {
                // onScaleEnd is called before the flags are cleared, so the listener still sees
                // the detector as in progress during the callback.
                scaleDetector.scaleListener.onScaleEnd(scaleDetector)
                scaleDetector.isInProgress = false
                scaleDetector.prevSpan = 0f
                scaleDetector.scaleMode = 0
            } else if (scaleDetector.isStylus && isUp) {
                // Stylus scaling state also needs reset.
                // There is no scale end to report, since no scale is in progress.
                scaleDetector.isInProgress = false
                scaleDetector.prevSpan = 0f
                scaleDetector.scaleMode = 0
            }
        }

        // An up or cancel event ends the scale handling here.
        if (!isUp) {
            // Gather focus data for the current event.
            if (!scaleDetector.isInProgress && scaleDetector.isSpanInProgress && !scaleDetector.isStylus
                && !isUp && stylusButtonPressed
            ) {
                // Start anchored scaling at the point where the stylus button was pressed.
                scaleDetector.currentFocusX = ev.x
                scaleDetector.pointerCurrFocusY = ev.y
                scaleDetector.scaleMode = 2
                scaleDetector.prevSpan = 0f
            }

            // The pointer that is going up is left out of the focus and span.
            val pointerUpIndex = if ((action == MotionEvent.ACTION_POINTER_UP)
            ) ev.actionIndex else -1
            val skipIndex = pointerUpIndex
            // div is the number of pointers that remain. For example, three fingers with one
            // lifting gives 2, so the lifting finger counts in neither the sums nor the divisor.
            val div = if ((pointerUpIndex == -1)) count else count.dec()

            val focusX: Float
            val focusY: Float
            // Calculate focal point using appropriate method for current tool type.
            if (scaleDetector.isStylus) {
                // Stylus scaling keeps the stored anchor as its focus instead of averaging
                // pointers, and only records whether the pointer is above it.
                focusX = scaleDetector.currentFocusX
                focusY = scaleDetector.pointerCurrFocusY

                // Determine movement direction relative to the anchor point.
                scaleDetector.focusMovedUp = ev.y < focusY
            } else {
                // Focus is the average of the remaining pointers; e.g. fingers at (100, 200) and
                // (300, 400) give a focus of (200, 300).
                var fx = 0f
                var fy = 0f
                for (i in 0 until count) {
                    if (skipIndex == i) continue
                    fx += ev.getX(i)
                    fy += ev.getY(i)
                }
                focusX = fx / div
                focusY = fy / div
            }

            // Get the span which is used for resize calculations.
            var devSumX = 0f
            var devSumY = 0f
            for (i in 0 until count) {
                if (skipIndex == i) continue

                // Span is twice the mean absolute distance from the focus on each axis. In the
                // example, each finger is 100 away on both axes, so devX = devY = 200 and the
                // finger span is hypot(200, 200) ≈ 282.8.
                devSumX += Math.abs(ev.getX(i) - focusX)
                devSumY += Math.abs(ev.getY(i) - focusY)
            }
            val devX: Float = devSumX / div * 2f
            val devY: Float = devSumY / div * 2f
            val spanToUse: Float = if (scaleDetector.isStylus) {
                // Stylus scaling uses the vertical span only.
                devY
            } else {
                // Use Euclidean distance to determine span for finger resize.
                hypot(devX.toDouble(), devY.toDouble()).toFloat()
            }

            // Determine if scale event should be reported and set up the phase for the next event.
            val updatePrevious = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_POINTER_DOWN || mouseResizeStateEnabled
            val wasInProgress = scaleDetector.isInProgress
            scaleDetector.focusX = focusX
            scaleDetector.focusY = focusY
            // A finger scale is ended when the pointer set changes. Because wasInProgress was
            // captured first, the check below restarts it at once with the new span as baseline,
            // so the jump caused by adding or lifting a finger is never reported as a zoom.
            if (!scaleDetector.isStylus && scaleDetector.isInProgress && (spanToUse < 0 || updatePrevious)) {
                scaleDetector.scaleListener.onScaleEnd(scaleDetector)
                scaleDetector.isInProgress = false
                scaleDetector.prevSpan = spanToUse
            }
            if (updatePrevious) {
                // Since this event may have changed the current span values, move them over to the previous ones.
                scaleDetector.currentSpan = spanToUse
                scaleDetector.previousSpan = spanToUse
                scaleDetector.prevSpan = spanToUse
            }
            // Stylus scales need a span of at least spanSlopPx, while finger scales accept any
            // span.
            val minSpan = if (scaleDetector.isStylus) scaleDetector.spanSlopPx else 0
            // A new scale begins only when the span moves more than spanSlopPx away from prevSpan.
            // With a slop of 16, a span going from 200 to 210 does not start one, but 220 does. A
            // scale just ended by a pointer change skips this test.
            if (!scaleDetector.isInProgress && spanToUse >= minSpan && (wasInProgress || Math.abs(spanToUse - scaleDetector.prevSpan) > scaleDetector.spanSlopPx)) {
                scaleDetector.currentSpan = spanToUse
                scaleDetector.previousSpan = spanToUse
                scaleDetector.scaleListener.onScaleBegin(scaleDetector)
                scaleDetector.isInProgress = true
            }
            // Only move events report onScale. previousSpan is advanced after the callback, so
            // during onScale the listener can compare the new span with the one from the last
            // move.
            if (action == MotionEvent.ACTION_MOVE) {
                scaleDetector.currentSpan = spanToUse
                if (scaleDetector.isInProgress) {
                    scaleDetector.scaleListener.onScale(scaleDetector)
                }
                scaleDetector.previousSpan = scaleDetector.currentSpan
            }
        }


        // Second stage: tap, long press, double tap, scroll and fling detection. Handler messages
        // are timers: 3 holds the double-tap window opened by a first tap, 1 fires at down time
        // plus longPressTimeout, and 2 fires 600 ms after the down when long press is enabled.
        gestureDetector.apply {
            if (state.velocityTracker == null) {
                state.velocityTracker = VelocityTracker.obtain()
            }
            // Every event, the down included, is added so that release velocities cover the whole
            // gesture.
            state.velocityTracker!!.addMovement(ev)

            val skipIndex = if ((action == MotionEvent.ACTION_POINTER_UP)
            ) ev.actionIndex else -1

            // Determine focal point
            var sumX = 0f
            var sumY = 0f
            val rawCount = ev.pointerCount
            for (i in 0 until rawCount) {
                if (skipIndex == i) continue
                sumX += ev.getX(i)
                sumY += ev.getY(i)
            }
            val finalCount = if ((action == MotionEvent.ACTION_POINTER_UP)
            ) rawCount.dec() else rawCount
            val focusX = sumX / finalCount
            val focusY = sumY / finalCount

            when (action and MotionEvent.ACTION_MASK) {
                // A second finger makes this a multi-touch gesture, so all three timers are
                // cancelled and the tap flags cleared. Focus is re-based so that later scroll
                // deltas do not jump.
                MotionEvent.ACTION_POINTER_DOWN -> {
                    state.downX = focusX
                    state.downY = focusY
                    state.lastMotionX = focusX
                    state.lastMotionY = focusY
                    // Cancel long press and taps
                    state.handler.removeMessages(1)
                    state.handler.removeMessages(2)
                    state.handler.removeMessages(3)
                    state.doubleTapped = false
                    state.singleTapPending = false
                    state.mayDoubleTap = false
                    state.alwaysInTapRegion = false
                    if (state.deferConfirmSingleTap) {
                        state.deferConfirmSingleTap = false
                    }
                }

                MotionEvent.ACTION_POINTER_UP -> {
                    state.downX = focusX
                    state.downY = focusY
                    state.lastMotionX = focusX
                    state.lastMotionY = focusY

                    // Check the dot product of current velocities.
                    // If the pointer that left was opposing another velocity vector, clear.
                    state.velocityTracker!!.computeCurrentVelocity(
                        1000,
                        state.maximumFlingVelocity.toFloat(),
                    )
                    // Velocities are in pixels per second, capped at maximumFlingVelocity. If the
                    // lifting pointer moved against any remaining pointer, the tracker is cleared
                    // and the event is consumed. For example, (500, 0) against (-300, 100) gives a
                    // dot product of -150000.
                    val upIndex = ev.actionIndex
                    val id1 = ev.getPointerId(upIndex)
                    val x1 = state.velocityTracker!!.getXVelocity(id1)
                    val y1 = state.velocityTracker!!.getYVelocity(id1)
                    for (i in 0 until rawCount) {
                        if (i == upIndex) continue
                        val id2 = ev.getPointerId(i)
                        val x = x1 * state.velocityTracker!!.getXVelocity(id2)
                        val y = y1 * state.velocityTracker!!.getYVelocity(id2)
                        val dot = x + y
                        if (dot < 0) {
                            state.velocityTracker!!.clear()
                            return true
                        }
                    }
                }

                MotionEvent.ACTION_DOWN -> {
                    if (state.doubleTapListener != null) {
                        // A pending message 3 means a first tap's double-tap window is still open.
                        // It is removed either way, because this down either completes a double
                        // tap or opens a new window below.
                        val hadTapMessage = state.handler.hasMessages(3)
                        if (hadTapMessage) state.handler.removeMessages(3)
                        val firstDown = state.currentDownEvent
                        val previousUp = state.previousUpEvent
                        // A second tap must come soon enough and close enough to the first one.
                        val isDoubleTap = if (firstDown != null && previousUp != null && hadTapMessage &&
                            state.mayDoubleTap &&
                            ev.eventTime - previousUp.eventTime <= TapDetector.State.doubleTapTimeout.toLong()
                        ) {
                            // Distance is measured between the two down positions, truncated to
                            // whole pixels. An offset of (30, 40) gives 2500, which passes only if
                            // doubleTapSlopSquare exceeds it.
                            val deltaX = firstDown.x.toInt() - ev.x.toInt()
                            val deltaY = firstDown.y.toInt() - ev.y.toInt()
                            deltaX * deltaX + deltaY * deltaY < state.doubleTapSlopSquare
                        } else {
                            false
                        }
                        if (isDoubleTap) {
                            // This is a second tap
                            state.doubleTapped = true
                            // Give a callback with the first tap of the double-tap
                            state.doubleTapListener?.onDoubleTap(state.currentDownEvent!!)
                            // Give a callback with down event of the double-tap

                            state.doubleTapListener?.onDoubleTapEvent(ev)
                        } else {
                            // This is a first tap
                            state.handler.sendEmptyMessageDelayed(
                                3,
                                TapDetector.State.doubleTapTimeout.toLong()
                            )
                        }
                    }

                    state.downX = focusX
                    state.downY = focusY
                    state.lastMotionX = focusX
                    state.lastMotionY = focusY
                    // The previous down copy is recycled before a copy of this event replaces it,
                    // because the event passed in may be reused by the framework after this call.
                    if (state.currentDownEvent != null) {
                        state.currentDownEvent!!.recycle()
                    }
                    state.currentDownEvent =
                        MotionEvent.obtain(ev)
                    state.singleTapPending = true
                    state.mayDoubleTap = true
                    state.stillDown = true
                    state.deferConfirmSingleTap = false
                    state.alwaysInTapRegion = false
                    if (state.isLongpressEnabled) {
                        state.handler.removeMessages(2)
                        state.handler.sendEmptyMessageDelayed(
                            2,
                            600L
                        )
                    }
                    // downTime is in the same uptime clock that sendEmptyMessageAtTime expects, so
                    // message 1 fires longPressTimeout after the finger actually went down.
                    state.handler.sendEmptyMessageAtTime(
                        1,
                        state.currentDownEvent!!.downTime + TapDetector.State.longPressTimeout.toLong()
                    )
                    state.gestureListener!!.onDown(ev)
                }

                MotionEvent.ACTION_MOVE -> {
                    // While a single-tap confirmation is deferred, moves are ignored. Scroll
                    // distances are last focus minus current focus, so dragging right by 10 gives
                    // scrollX = -10.
                    if (!state.deferConfirmSingleTap) {
                        val scrollX = state.lastMotionX - focusX
                        val scrollY = state.lastMotionY - focusY
                        if (state.doubleTapped) {
                            state.doubleTapListener?.onDoubleTapEvent(ev)
                        } else if (state.singleTapPending) {
                            val deltaX = (focusX - state.downX).toInt()
                            val deltaY = (focusY - state.downY).toInt()
                            // Movement from the down point is compared in squared pixels. With a
                            // touchSlopSquare of 64, a move of (6, 6), which squares to 72, starts
                            // scrolling.
                            val distance = deltaX * deltaX + deltaY * deltaY
                            // Show scroll for the first time.
                            if (distance > state.touchSlopSquare) {
                                state.gestureListener.onScroll(
                                    state.currentDownEvent,
                                    ev,
                                    scrollX,
                                    scrollY,
                                )
                                state.lastMotionX = focusX
                                state.lastMotionY = focusY
                                state.singleTapPending = false
                                // From the first scroll on, the gesture can no longer be a tap.
                                // The timers are removed and singleTapPending is cleared, so later
                                // moves take the branch below.
                                state.handler.removeMessages(3)
                                state.handler.removeMessages(1)
                                state.handler.removeMessages(2)
                            }
                            // Once the finger has left the tap region, no double tap can follow.
                            if (distance > state.touchSlopSquare) {
                                state.mayDoubleTap = false
                            }
                        } else if (abs(scrollX) >= 1 || abs(scrollY) >= 1) {
                            // Show scroll for second follow-up and further.
                            state.gestureListener.onScroll(
                                state.currentDownEvent,
                                ev,
                                scrollX,
                                scrollY,
                            )
                            // lastMotion only advances when a scroll is reported, so sub-pixel
                            // movement accumulates until it reaches 1 pixel on either axis.
                            state.lastMotionX = focusX
                            state.lastMotionY = focusY
                        }
                    }
                }

                MotionEvent.ACTION_UP -> {
                    state.stillDown = false
                    val currentUpEvent = MotionEvent.obtain(ev)
                    if (state.doubleTapped) {
                        state.doubleTapListener?.onDoubleTapEvent(ev)
                    } else if (state.deferConfirmSingleTap) {
                        // A deferred confirmation is dropped together with its message 3 timer.
                        state.handler.removeMessages(3)
                        state.deferConfirmSingleTap = false
                    } else if (state.singleTapPending) {
                        // A tap that never scrolled reports onSingleTapUp. onSingleTapConfirmed
                        // follows only when alwaysInTapRegion is true at this point.
                        state.gestureListener!!.onSingleTapUp(ev)
                        if (state.alwaysInTapRegion) {
                            state.doubleTapListener?.onSingleTapConfirmed(ev)
                        }
                    } else {
                        // Report a fling if the release velocity is high enough.
                        val velocityTracker = state.velocityTracker
                        // Fling velocity is read from pointer index 0. A fling is reported when
                        // either axis exceeds minimumFlingVelocity; for example, (0, -1200) px/s
                        // with a minimum of 50 qualifies.
                        val pointerId = ev.getPointerId(0)
                        velocityTracker!!.computeCurrentVelocity(
                            1000, state.maximumFlingVelocity.toFloat()
                        )
                        val velocityY = velocityTracker.getYVelocity(pointerId)
                        val velocityX = velocityTracker.getXVelocity(pointerId)
                        if ((abs(velocityY) > state.minimumFlingVelocity) || (abs(
                                velocityX
                            ) > state.minimumFlingVelocity)
                        ) {
                            state.gestureListener!!.onFling(
                                state.currentDownEvent,
                                ev,
                                velocityX,
                                velocityY,
                            )
                        }
                    }
                    run {
                        if (state.previousUpEvent != null) {
                            state.previousUpEvent!!.recycle()
                        }

                        // Hold the event we obtained above - listeners may have changed the original.
                        state.previousUpEvent = currentUpEvent
                        if (state.velocityTracker != null) {
                            // This may have been cleared when we called out to the
                            // application above.
                            state.velocityTracker!!.recycle()
                            state.velocityTracker = null
                        }
                    }
                    // The flags and the two timers started at the down are cleared after every up.
                    // Message 3 is kept, so a first tap can still pair with the next down.
                    state.doubleTapped = false
                    state.alwaysInTapRegion = false
                    state.handler.removeMessages(1)
                    state.handler.removeMessages(2)
                }

                // Cancel abandons the gesture entirely: all three timers, the velocity tracker and
                // every tap flag are reset, and no callback is made.
                MotionEvent.ACTION_CANCEL -> {
                    state.handler.removeMessages(1)
                    state.handler.removeMessages(2)
                    state.handler.removeMessages(3)
                    state.velocityTracker!!.recycle()
                    state.velocityTracker = null
                    state.doubleTapped = false
                    state.stillDown = false
                    state.singleTapPending = false
                    state.mayDoubleTap = false
                    state.alwaysInTapRegion = false
                    if (state.deferConfirmSingleTap) {
                        state.deferConfirmSingleTap = false
                    }
                }
            }
        }

        return true
    }

    open val editScale: Float
        get() = mEditView.mCurrentScale
    open val rippleAnimTaskList: MutableList<RegionPaintState>?
        get() = mEditView.mRippleAnimTaskList

    /**
     * Null is ignored. Otherwise a redraw of the edit view is scheduled with postInvalidate; the
     * bitmap itself is not passed on.
     */
    fun refreshBitmap(bitmap: Bitmap?) {
        if (bitmap == null) {
            return
        }
        mEditView.postInvalidate()
    }

    /** Shows a new paint bitmap in the edit view, or redraws the one it already shows. */
    fun updatePaintBitmap(bitmap: Bitmap?) {
        // The comparison is by identity, so the same bitmap with changed pixels is only redrawn,
        // while a different instance is set on the view.
        if (mEditView.bitmap !== bitmap) mEditView.setImageBitmap(bitmap) else refreshBitmap(bitmap)
    }

    fun mapTouchToBitmap(rawX: Float, rawY: Float): Point = mapTouchToBitmap(this, rawX, rawY)

    /**
     * Tests whatever point was mapped last, so call mapTouchToBitmap first.
     */
    val isOutOfBounds: Boolean
        get() = isOutOfBounds(this)

    /** After a pan the reset button is offered, as after a zoom. */
    fun onChildrenTransformed(moved: Boolean) {
        setResetButtonVisible(moved)
    }

    /**
     * Both helpers are created during construction and receive this layout. The lazy detectors
     * read them only when first touched.
     */
    val layoutHelper = GestureHandler(this)
    val viewHelper = ScaleListener(this)

}
