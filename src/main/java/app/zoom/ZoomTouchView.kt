/*
 * Routes each touch event of a zoomable view to a pinch-scale detector, to the drag handling of
 * ScaleDragBase, or to both. A flag is read once in init and picks the path. When it is off, every
 * event goes to both. When it is on, each two-finger move is sorted by the angle between the two
 * fingers' motion: diverging fingers scale, and fingers moving the same way drag. Scale results
 * are applied through the listener cast to PhotoViewAttacher. The four PointF fields carry each
 * finger's last position from one move event to the next.
 */
package app.zoom

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PointF
import android.util.Log
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import app.photoview.PhotoViewAttacher
import config.FeatureConfigHolder
import app.abtest.AbTestChecker

class ZoomTouchView(context: Context) : ScaleDragBase(context) {
    /**
     * Set when a finger is added or lifted. It tells the non-scaling branch to pass that event to
     * the scale detector once and to clear pinchX and pinchY.
     */
    private var pointerChanged = false
    private val prevPoint0 by lazy {
        PointF(0f, 0f)
    }
    private val currentPoint0 by lazy {
        PointF(0f, 0f)
    }
    private val prevPoint1 by lazy {
        PointF(0f, 0f)
    }
    private val currentPoint1 by lazy {
        PointF(0f, 0f)
    }
    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.OnScaleGestureListener {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val scaleFactor = detector.scaleFactor
            // Returning false leaves the detector's previous span unchanged, so a bad factor is
            // skipped and movement keeps accumulating until a usable factor arrives.
            if (scaleFactor.isNaN() || scaleFactor.isInfinite()) {
                return false
            }
            (listener as PhotoViewAttacher).onScale(scaleFactor, detector.focusX, detector.focusY)
            return true
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
            val scaleFactor = detector.scaleFactor
            if (scaleFactor.isNaN() || scaleFactor.isInfinite()) {
                return
            }
            val focusX = detector.focusX
            val focusY = detector.focusY
            val attacher = listener as PhotoViewAttacher
            // 只在缩放范围内（或朝范围内方向缩放）时应用结束时的缩放
            if ((attacher.scale < attacher.maxScale || scaleFactor < 1f) &&
                (attacher.scale > attacher.minScale || scaleFactor > 1f)
            ) {
                // Example: at maxScale a factor of 1.1 is dropped but 0.9 is applied; at minScale
                // it is the other way round.
                attacher.suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY)
                attacher.checkAndDisplayMatrix()
            }
        }

        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            return true
        }
    })

    init {
        // With quick scale off, a double-tap followed by a drag does not start scaling here.
        scaleDetector.isQuickScaleEnabled = false

        val value = FeatureConfigHolder.instance.get("zoomAndMove")

        // Only a Boolean true from the feature config turns the flag on by itself; any other value
        // falls back to the A/B check. The flag is read once per view, so later config changes do
        // not affect an existing view.
        abtestZoomValue = (value is Boolean && value) || AbTestChecker.isEnabled()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {

        // 开关
        val abtest = abtestZoomValue;

        Log.d(
            "------------", "onTouchEvent abtestZoomValue = " + abtest
        );
        if (abtest) {
            Log.d("------------", "onTouchEvent 实验组");

            try {
                val action = event.action
                val eventCount = event.pointerCount
                // Stays 0.0 for every action except a two-finger move, so those other events
                // always take the non-scaling branch below.
                var deltaAngle = 0.0

                when (action and MotionEvent.ACTION_MASK) {

                    MotionEvent.ACTION_DOWN -> {
                        prevPoint0.x = event.x
                        prevPoint0.y = event.y
                        this.pointerChanged = false
                    }

                    MotionEvent.ACTION_POINTER_DOWN -> {
                        // actionIndex is the index of the finger just added; its position becomes
                        // the starting point for the second finger.
                        val index = event.actionIndex
                        prevPoint1.x = event.getX(index)
                        prevPoint1.y = event.getY(index)

                        this.pointerChanged = true
                    }

                    MotionEvent.ACTION_MOVE -> {
                        if (eventCount == 2) {
                            currentPoint0.x = event.getX(0)
                            currentPoint0.y = event.getY(0)
                            currentPoint1.x = event.getX(1)
                            currentPoint1.y = event.getY(1)

                            //计算双指滑动的方向角度
                            val axisAngle = mathAngle(currentPoint0, currentPoint1, prevPoint0, prevPoint1)
                            // Example: finger 0 moves by (3,4) and finger 1 by (-3,-4), giving
                            // cosine -1 and 180 degrees, which counts as a pinch. If both move by
                            // (3,4), the result is 0 degrees, which counts as a drag.
                            deltaAngle = Math.toDegrees(axisAngle)

                            // The current positions become the previous ones, so the next move
                            // measures only the change since this event.
                            prevPoint0.x = currentPoint0.x
                            prevPoint0.y = currentPoint0.y

                            prevPoint1.x = currentPoint1.x
                            prevPoint1.y = currentPoint1.y
                        }
                    }

                    MotionEvent.ACTION_POINTER_UP -> {
                        this.pointerChanged = true
                    }
                }

                //判断两指移动方向的夹角是否在20度内
                if (eventCount == 2 && (deltaAngle >= 20.0 || deltaAngle.isNaN())) {
                    // 双指且移动方向夹角较大（或无法计算），交给缩放手势检测器处理
                    this.pointerChanged = false
                    // Only the scale detector sees this event; the base drag handling is skipped
                    // and the detector's result is returned.
                    return scaleDetector.onTouchEvent(event)
                } else {
                    // 手指数量变化后，先把事件交给缩放检测器一次并重置缩放焦点
                    if (pointerChanged) {
                        // Passes the pointer change to the detector, then clears the pinch focus
                        // fields held by the base class.
                        scaleDetector.onTouchEvent(event)
                        pinchX = -1f
                        pinchY = -1f
                        pointerChanged = false
                    }
                    super.onTouchEvent(event)
                }
            } catch (e: IllegalArgumentException) {
                // ignored
            }

            // The event is reported as handled even when an IllegalArgumentException was
            // swallowed.
            return true
        } else {
            Log.d("------------", "onTouchEvent 对照组");

            try {
                // Control path: every event goes to both the detector and the base class, with no
                // angle check.
                scaleDetector.onTouchEvent(event)
                super.onTouchEvent(event)

            } catch (e: IllegalArgumentException) {
                // ignored
            }
            return true
        }

    }


    /**
     * Returns the angle in radians, from 0 to pi, between the two fingers' displacement vectors,
     * as the acos of their dot product over the product of their lengths. If either finger did not
     * move, the ratio is 0/0 and the result is NaN, which the caller treats as a pinch.
     */
    private fun mathAngle(pointer1Now: PointF, pointer2Now: PointF, pointer1Prev: PointF, pointer2Prev: PointF): Double {
        val dx0 = pointer1Now.x - pointer1Prev.x
        val dy0 = pointer1Now.y - pointer1Prev.y
        val dx1 = pointer2Now.x - pointer2Prev.x
        val dy1 = pointer2Now.y - pointer2Prev.y
        val divisor = (Math.sqrt((dx0 * dx0 + dy0 * dy0).toDouble()) * Math.sqrt((dx1 * dx1 + dy1 * dy1).toDouble()))
        val dividend = (dx0 * dx1 + dy0 * dy1).toDouble()
        return Math.acos(dividend / divisor)
    }


    val isScaleInProgress: Boolean
        get() = scaleDetector.isInProgress

    /**
     * Lets the base class ask whether a scale gesture is currently in progress.
     */
    override fun isScaling(): Boolean = isScaleInProgress
}
