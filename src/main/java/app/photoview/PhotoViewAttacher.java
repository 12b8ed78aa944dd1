/*
 * Attaches pinch-zoom, drag, tap and freehand stroke handling to a View showing an image of a
 * fixed intrinsic size, and exposes the resulting transform through listeners. The drawn transform
 * is always baseMatrix (fit of image to view, rebuilt on layout) followed by suppMatrix (user zoom
 * and pan), and every change goes through checkMatrixBounds so the view's centre stays over the
 * image. onTouch sends events one of two ways: with fitToView true they go to the ZoomTouchView
 * detector and a GestureDetector, which call back into onDrag and onScale. With fitToView false
 * they either build a stroke Path for a PathDrawListener (drawMode) or report taps. ZoomAnimator
 * is posted on the view and steps the scale back into range over animationDuration milliseconds.
 */
package app.photoview;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import app.zoom.ScaleDragBase;
import app.zoom.ScaleDragListener;
import app.zoom.ZoomTouchView;
import app.interpolation.FloatInterpolator;
import app.abtest.AbTestChecker;
import config.FeatureConfigHolder;


import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class PhotoViewAttacher implements View.OnTouchListener, ScaleDragListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * True selects the zoom and drag path in onTouch; false selects stroke drawing or tap-only
     * handling. Ending a stroke sets it back to true.
     */
    public boolean fitToView;
    /**
     * The last view edges seen by onGlobalLayout. They start at 0, so the first layout with real
     * bounds rebuilds the base matrix.
     */
    public int lastLeft;
    public int lastRight;
    public int lastTop;
    private int lastBottom;
    public boolean zoomEnabled = true;
    public int animationDuration = 200;
    public final Matrix baseMatrix = new Matrix();
    public final Matrix drawMatrix = new Matrix();
    public final Matrix suppMatrix = new Matrix();
    public final RectF tempRect = new RectF();
    public final float[] matrixValues = new float[9];
    /**
     * Which horizontal edge checkMatrixBounds last clamped: 0 when the image's left edge was past
     * the view centre, 1 when its right edge was, -1 when neither. The value 2 exists only before
     * the first check. onDrag reads it to let the parent take the drag.
     */
    public int edgeState = 2;
    public AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
    /**
     * Kept ordered min < medium < max by setMaximumScale. Zooming below minScale is allowed during
     * a gesture, but lifting the finger animates back up to it.
     */
    public float minScale = 0.85f;
    public float mediumScale = 1.75f;
    public float maxScale = 3.0f;
    public boolean allowParentInterceptOnEdge = true;
    public boolean blockParentIntercept = false;

    public ZoomTouchView scaleDragDetector;
    public final int intrinsicHeight;
    public final int intrinsicWidth;

    public android.widget.ImageView.ScaleType scaleType;
    /**
     * While true, onTouch returns false at once and handles nothing.
     */
    public boolean touchLocked;
    public boolean abTestZoom = false;
    public Path drawPath = new Path();
    public boolean drawMode = false;
    public long lastDownTime;
    /**
     * Tap tracking in the zoom path: 0 means still a candidate tap, 1 means moved too far or a
     * pointer was lifted, 2 means a second pointer went down.
     */
    public int tapState = 0;
    public PointF lastDownPoint = new PointF();
    public float lastX;
    public float lastY;
    public RectF displayRect;
    /**
     * Set once a stroke has been reported through onPathCompleted, so each stroke is reported at
     * most once. insideBounds records whether any move landed inside the display rect.
     */
    public boolean pathComplete;
    public boolean insideBounds;

    /**
     * Held weakly so this object does not keep the view alive; getImageView calls cleanup once the
     * view is collected.
     */
    public WeakReference<View> viewRef;

    public ScaleListener scaleListener;

    public DragStartListener dragStartListener;
    public TapListener tapListener;
    public GestureDetector gestureDetector;
    public PathDrawListener pathListener;
    public PhotoTapListener photoTapListener;
    public MatrixChangeListener matrixChangeListener;
    public FlingListener photoViewCallback;

    /**
     * width and height are the image's intrinsic size in pixels; most matrix work returns early
     * when either is zero. The touch and layout listeners are registered before the edit-mode
     * return, but the detectors are created only outside edit mode. setFitToView(true) builds the
     * first base matrix, which may use a zero view size if the view has no layout yet.
     * onGlobalLayout rebuilds it once the real bounds arrive.
     */
    public PhotoViewAttacher(View view, int width, int height) {
        this.scaleType = ImageView.ScaleType.FIT_CENTER;
        this.intrinsicWidth = width;
        this.intrinsicHeight = height;
        Object zoomAndMoveValue = FeatureConfigHolder.getInstance().get("zoomAndMove");
        // Only a Boolean true under the config key enables abTestZoom here; any other type or a
        // missing value leaves it false unless AbTestChecker also reports enabled.
        this.abTestZoom = (zoomAndMoveValue instanceof Boolean) && ((Boolean) zoomAndMoveValue).booleanValue();
        this.abTestZoom = this.abTestZoom || AbTestChecker.isEnabled();
        this.viewRef = new WeakReference<>(view);
        view.setDrawingCacheEnabled(true);
        view.setOnTouchListener(this);
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        if (viewTreeObserver != null) {
            viewTreeObserver.addOnGlobalLayoutListener(this);
        }
        if (view.isInEditMode()) {
            return;
        }
        ZoomTouchView scaleDragDetector = new ZoomTouchView(view.getContext());
        this.scaleDragDetector = scaleDragDetector;
        scaleDragDetector.listener = this;
        this.tapListener = new TapListener(this);
        GestureDetector gestureDetector = new GestureDetector(view.getContext(), new GestureListener(this));
        this.gestureDetector = gestureDetector;
        gestureDetector.setIsLongpressEnabled(true);
        setFitToView(true);
    }

    /** The zoom detector's name for updateMatrix. */
    public void checkAndDisplayMatrix() {
        updateMatrix();
    }

    /**
     * Clamps suppMatrix first, then rebuilds the draw matrix for the listener, so the listener
     * sees the clamped transform.
     */
    public void updateMatrix() {
        if (checkMatrixBounds()) {
            notifyMatrixChanged(getDrawMatrix());
        }
    }

    // Translates the image so that the center of the view stays inside it.
    public boolean checkMatrixBounds() {
        View imageView = getImageView();
        if (null == imageView) {
            return false;
        }
        RectF rectForMatrix = getRectForMatrix(getDrawMatrix());
        if (null == rectForMatrix) {
            return false;
        }
        int viewHeight = imageView == null ? 0 : imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        // viewHeight / 2 is integer division, so an odd inner size such as 999 gives 499.
        float halfHeight = viewHeight / 2;
        float deltaX = 0.0f;
        float deltaY;
        if (rectForMatrix.top > halfHeight) {
            deltaY = halfHeight - rectForMatrix.top;
        } else if (rectForMatrix.bottom < halfHeight) {
            deltaY = halfHeight - rectForMatrix.bottom;
        } else {
            deltaY = 0.0f;
        }
        int viewWidth = imageView == null ? 0 : imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        float halfWidth = viewWidth / 2;
        if (rectForMatrix.left > halfWidth) {
            this.edgeState = 0;
            deltaX = halfWidth - rectForMatrix.left;
        } else if (rectForMatrix.right < halfWidth) {
            deltaX = halfWidth - rectForMatrix.right;
            this.edgeState = 1;
        } else {
            this.edgeState = -1;
        }
        this.suppMatrix.postTranslate(deltaX, deltaY);
        return true;
    }

    /**
     * Unregisters the layout and touch listeners and drops the callbacks and the view reference. A
     * second call returns at once because viewRef is then null.
     */
    public void cleanup() {
        Reference<View> reference = this.viewRef;
        if (null == reference) {
            return;
        }
        View view = reference.get();
        if (view != null) {
            ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
            if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
                viewTreeObserver.removeGlobalOnLayoutListener(this);
            }
            view.setOnTouchListener(null);
        }
        GestureDetector gestureDetector = this.gestureDetector;
        if (gestureDetector != null) {
            gestureDetector.setOnDoubleTapListener(null);
        }
        ScaleDragBase scaleDragBase = this.scaleDragDetector;
        if (scaleDragBase != null) {
            scaleDragBase.listener = null;
        }
        this.matrixChangeListener = null;
        this.photoTapListener = null;
        this.viewRef = null;
    }

    public RectF getDisplayRect() {
        checkMatrixBounds();
        return getRectForMatrix(getDrawMatrix());
    }

    /**
     * Maps the intrinsic image bounds through the given matrix into view coordinates. The result
     * is the shared tempRect, so the next call overwrites it, including the displayRect field that
     * stores it.
     */
    public RectF getRectForMatrix(Matrix matrix) {
        // Releases the listeners when the view is gone.
        getImageView();
        int width = this.intrinsicWidth;
        int height = this.intrinsicHeight;
        if (width <= 0 || height <= 0) {
            return null;
        }
        RectF rectF = this.tempRect;
        rectF.set(0.0f, 0.0f, width, height);
        matrix.mapRect(rectF);
        return rectF;
    }

    /**
     * postConcat applies baseMatrix first and suppMatrix second, so suppMatrix translations and
     * scale focus points are in view coordinates.
     */
    public Matrix getDrawMatrix() {
        this.drawMatrix.set(this.baseMatrix);
        this.drawMatrix.postConcat(this.suppMatrix);
        return this.drawMatrix;
    }

    /**
     * When the view has been collected this runs cleanup and logs every time it is called, because
     * viewRef stays null afterwards.
     */
    public View getImageView() {
        View view = null;
        Reference<View> reference = this.viewRef;
        if (reference != null) {
            view = reference.get();
        }
        if (view == null) {
            cleanup();
            Log.i("PhotoViewAttacher", "ImageView no longer exists. You should not use this PhotoViewAttacher any more.");
        }
        return view;
    }

    /**
     * Computes the user scale as the square root of the x-scale squared plus the y-skew squared,
     * which stays correct if suppMatrix ever holds a rotation. Example: values 2 and 0 give 2.
     * baseMatrix is not included, so 1.0 means the fitted size.
     */
    public float getScale() {
        this.suppMatrix.getValues(this.matrixValues);
        float pow = (float) Math.pow(this.matrixValues[0], 2.0d);
        this.suppMatrix.getValues(this.matrixValues);
        return (float) Math.sqrt(((float) Math.pow(this.matrixValues[3], 2.0d)) + pow);
    }

    /**
     * fromOnSingleClick lets a drag through even while the detector reports scaling. Without
     * abTestZoom, a drag is accepted only while the detector itself is dragging.
     */
    public void onDrag(float dx, float dy, boolean fromOnSingleClick) {
        Log.d("------------", "onDrag abtestZoomValue = " + this.abTestZoom);
        if (!fromOnSingleClick && this.scaleDragDetector.isScaling()) {
            return;
        }
        if (!this.zoomEnabled) {
            return;
        }
        if (!this.abTestZoom && !this.scaleDragDetector.dragging) {
            Log.d("------------", "onDrag 被拦截 = ");
            return;
        }
        DragStartListener dragStartListener = this.dragStartListener;
        if (dragStartListener != null) {
            dragStartListener.onDragStart();
        }
        View imageView = getImageView();
        // Translate, then clamp, so edgeState reflects the new position before the
        // parent-intercept decision below.
        this.suppMatrix.postTranslate(dx, dy);
        updateMatrix();
        ViewParent parent = imageView.getParent();
        if (this.abTestZoom) {
            Log.d("------------", "mAllowParentInterceptOnEdge && !mBlockParentIntercept    实验组");
            if (!this.allowParentInterceptOnEdge || this.blockParentIntercept) {
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
            } else {
                int i = this.edgeState;
                // The parent may take the gesture when no edge has been clamped yet, or when the
                // image is pinned at one edge and the finger moves away from it by at least one
                // pixel. Example: edgeState 0 with dx 3 hands over; dx -3 does not.
                if (i == 2 || ((i == 0 && dx >= 1.0f) || (this.edgeState == 1 && dx <= -1.0f))) {
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                }
            }
        } else {
            Log.d("------------", "mAllowParentInterceptOnEdge && !mBlockParentIntercept    对照组");
            // Unlike the branch above, this one also keeps the parent out while a scale gesture is
            // in progress.
            if (!this.allowParentInterceptOnEdge || this.scaleDragDetector.isScaling() || this.blockParentIntercept) {
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
            } else {
                int i = this.edgeState;
                if (i == 2 || ((i == 0 && dx >= 1.0f) || (this.edgeState == 1 && dx <= -1.0f))) {
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                }
            }
        }
    }

    /**
     * Growing is allowed only while the scale is below maxScale; shrinking is refused once the
     * scale is at or below minScale. Example: at 3.0 with max 3.0, a factor of 1.1 is ignored and
     * 0.9 is applied. A single step is checked against the current scale only, so it can land past
     * either limit; ACTION_UP animates the low side back to minScale.
     */
    public void onScale(float scaleFactor, float focusX, float focusY) {
        if (getScale() < this.maxScale || scaleFactor < 1.0f) {
            if (getScale() <= this.minScale && scaleFactor <= 1.0f) {
                return;
            }
            ScaleListener scaleListener = this.scaleListener;
            if (scaleListener != null) {
                scaleListener.onScaleBegin();
            }
            this.suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            updateMatrix();
        }
    }

    /**
     * Replaces the user transform with a copy of the given values. The listener is notified before
     * checkMatrixBounds runs, so it sees the matrix before the centre clamp.
     */
    public boolean setDisplayMatrix(Matrix matrix) {
        if (matrix == null) {
            throw new IllegalArgumentException("Matrix cannot be null");
        }
        if (getImageView() == null) {
            return false;
        }
        if (this.intrinsicHeight == 0 || this.intrinsicWidth == 0) {
            return false;
        }
        this.suppMatrix.set(matrix);
        notifyMatrixChanged(getDrawMatrix());
        checkMatrixBounds();
        return true;
    }

    /**
     * The listener gets no arguments; it is called only while the view exists and the intrinsic
     * size is positive, since getRectForMatrix returns null otherwise.
     */
    public void notifyMatrixChanged(Matrix matrix) {
        if (getImageView() != null && this.matrixChangeListener != null && getRectForMatrix(matrix) != null) {
            this.matrixChangeListener.onMatrixChanged();
        }
    }

    /**
     * Checks the new maximum against the current medium, and the current min against medium,
     * before storing it. Example: medium 1.75 with a new max of 1.5 throws.
     */
    public void setMaximumScale(float maxScale) {
        if (this.minScale >= this.mediumScale) {
            throw new IllegalArgumentException("Minimum zoom has to be less than Medium zoom. Call setMinimumZoom() with a more appropriate value");
        }
        if (this.mediumScale >= maxScale) {
            throw new IllegalArgumentException("Medium zoom has to be less than Maximum zoom. Call setMaximumZoom() with a more appropriate value");
        }
        this.maxScale = maxScale;
    }

    /**
     * s is an absolute user scale. Values outside [minScale, maxScale] are only logged. Otherwise
     * the animation starts from the current scale on the view's message queue.
     */
    public void zoomTo(float s, float focalX, float focalY) {
        View imageView = getImageView();
        if (imageView != null) {
            if (s < this.minScale || s > this.maxScale) {
                Log.i("PhotoViewAttacher", "Scale must be within the range of minScale and maxScale");
            } else {
                imageView.post(new ZoomAnimator(getScale(), s, focalX, focalY));
            }
        }
    }

    public void setFitToView(boolean fit) {
        this.fitToView = fit;
        applyFitState();
    }

    /**
     * With fitToView true, the base matrix is rebuilt only when one of the view's four edges
     * moved; with it false, it is rebuilt on every layout pass. Either rebuild resets the user
     * zoom.
     */
    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public void onGlobalLayout() {
        View imageView = getImageView();
        if (null == imageView) {
            return;
        }
        if (this.fitToView) {
            int top = imageView.getTop();
            int right = imageView.getRight();
            int bottom = imageView.getBottom();
            int left = imageView.getLeft();
            // A change of any edge recomputes the base matrix.
            if (top != this.lastTop || bottom != this.lastBottom || left != this.lastLeft || right != this.lastRight) {
                updateBaseMatrix();
                this.lastTop = top;
                this.lastBottom = bottom;
                this.lastRight = right;
                this.lastLeft = left;
            }
        } else {
            updateBaseMatrix();
        }
    }

    @SuppressLint({"ClickableViewAccessibility"})
    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View v, MotionEvent event) {
        boolean consumed = false;
        if (this.touchLocked) {
            return false;
        }
        // Outside the fit mode every event is consumed by returning true, even when neither draw
        // mode nor the tap handling below applies.
        if (!this.fitToView) {
            if (this.drawMode) {
                int action = event.getAction();
                if (action != MotionEvent.ACTION_DOWN) {
                    // Ending the stroke leaves draw mode and restores fitToView, so the next
                    // gesture goes to zoom handling. The stroke is reported here only if it was
                    // not already completed during the moves.
                    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        this.drawMode = false;
                        this.fitToView = true;
                        if (!this.pathComplete) {
                            this.pathComplete = true;
                            PathDrawListener listener = this.pathListener;
                            if (listener != null) {
                                listener.onPathCompleted(this.drawPath, this.insideBounds);
                            }
                        }
                    } else if (action == MotionEvent.ACTION_MOVE) {
                        float x = event.getX();
                        float y = event.getY();
                        Log.d("on-move", " xy:  " + x + "  " + y);
                        this.displayRect = getDisplayRect();
                        RectF rectF = this.displayRect;
                        if (rectF != null) {
                            // A move outside the image's display rect ends the stroke without
                            // extending the path.
                            if (!rectF.contains(x, y)) {
                                if (!this.pathComplete) {
                                    this.pathComplete = true;
                                    PathDrawListener listener = this.pathListener;
                                    if (listener != null) {
                                        listener.onPathCompleted(this.drawPath, this.insideBounds);
                                    }
                                }
                            } else {
                                this.insideBounds = true;
                                float moveX = event.getX() - this.lastX;
                                float moveY = event.getY() - this.lastY;
                                // The path grows only after more than 2 px of motion on either
                                // axis, which keeps tiny jitters out. The control point is the
                                // midpoint between the last and current points, and the current
                                // point is the new end.
                                if (Math.abs(moveX) > 2.0f || Math.abs(moveY) > 2.0f) {
                                    if (!this.pathComplete) {
                                        this.drawPath.quadTo((event.getX() + this.lastX) / 2.0f, (event.getY() + this.lastY) / 2.0f, event.getX(), event.getY());
                                    }
                                    this.lastX = event.getX();
                                    this.lastY = event.getY();
                                }
                                PathMeasure pathMeasure = new PathMeasure();
                                pathMeasure.setPath(this.drawPath, false);
                                float length = pathMeasure.getLength();
                                Log.d("on-move", "pathLength:    " + length + " width = " + this.intrinsicWidth);
                                if (this.pathListener != null && !this.pathComplete) {
                                    PathDrawListener surfaceView = this.pathListener;
                                    // The listener is told of the new path only while its own
                                    // attacher is in draw mode.
                                    if (surfaceView.photoViewAttacher.drawMode) {
                                        surfaceView.drawingPath = this.drawPath;
                                        PathDrawListener.PathCallback pathCallback = surfaceView.pathCallback;
                                        if (pathCallback != null) {
                                            pathCallback.onPathChanged();
                                        }
                                    }
                                }
                                // A stroke whose measured length reaches the image's intrinsic
                                // width ends automatically. Example: with intrinsicWidth 800, the
                                // stroke completes on the first move that brings the length to 800
                                // or more.
                                if (length >= this.intrinsicWidth && !this.pathComplete) {
                                    this.pathComplete = true;
                                    PathDrawListener listener = this.pathListener;
                                    if (listener != null) {
                                        listener.onPathCompleted(this.drawPath, this.insideBounds);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    this.lastX = event.getX();
                    this.lastY = event.getY();
                    this.pathComplete = false;
                    this.displayRect = getDisplayRect();
                    RectF downRect = this.displayRect;
                    // A down outside the image completes the stroke at once with insideBounds
                    // false, so no moves are drawn into it.
                    if (downRect != null && !downRect.contains(this.lastX, this.lastY) && !this.pathComplete) {
                        this.pathComplete = true;
                        PathDrawListener listener = this.pathListener;
                        if (listener != null) {
                            listener.onPathCompleted(this.drawPath, false);
                        }
                    }
                    PathDrawListener listener = this.pathListener;
                    if (listener != null && !this.pathComplete) {
                        PathDrawListener.PathCallback pathCallback = listener.pathCallback;
                        if (pathCallback != null) {
                            pathCallback.onPathStarted();
                        }
                    }
                    // Every down starts a fresh path at the touch point and clears insideBounds;
                    // pathComplete was cleared above.
                    this.insideBounds = false;
                    this.drawPath.reset();
                    this.drawPath.moveTo(this.lastX, this.lastY);
                }
            } else if (!this.zoomEnabled) {
                // With zoom disabled in this mode, a down keeps the parent from intercepting, and
                // every up is reported as a tap with no timing or distance check.
                ViewParent parent = v.getParent();
                int action = event.getAction();
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action == MotionEvent.ACTION_UP) {
                        this.tapListener.onSingleTapConfirmed(event);
                    }
                } else if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                } else {
                    Log.i("PhotoViewAttacher", "onTouch getParent() returned null");
                }
            }
            return true;
        }
        boolean onTouchEvent = false;
        Log.d("onTouch---", this.fitToView + "  " + event.getAction());
        // Without a positive intrinsic size nothing is consumed, so the event falls through to the
        // view and its parent.
        if (this.intrinsicHeight <= 0 || this.intrinsicWidth <= 0) {
            return false;
        }
        ViewParent parent = v.getParent();
        // getActionMasked() drops the pointer index, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
        // match for any pointer.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.lastDownTime = System.currentTimeMillis();
                this.tapState = 0;
                this.lastDownPoint.set(event.getX(), event.getY());
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                } else {
                    Log.i("PhotoViewAttacher", "onTouch getParent() returned null");
                }
                consumed = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap is an up or cancel within 500 ms of the down with no move beyond 24 px and
                // no extra pointer. A tap consumes the event, which keeps the scale detector from
                // seeing this up.
                if (this.tapState == 0 && System.currentTimeMillis() - this.lastDownTime < 500) {
                    this.tapListener.onSingleTapConfirmed(event);
                    consumed = true;
                }
                this.tapState = 0;
                // After any gesture that left the image below minScale, it animates back to
                // minScale around the centre of the image as currently shown.
                if (getScale() < this.minScale) {
                    RectF rect = getDisplayRect();
                    if (rect != null) {
                        v.post(new ZoomAnimator(getScale(), this.minScale, rect.centerX(), rect.centerY()));
                        consumed = true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The distance from the down point uses a 24 px radius. Example: a move of (20,
                // 15) gives 25, which cancels the tap.
                if (Math.sqrt(Math.pow(event.getX() - this.lastDownPoint.x, 2.0d) + Math.pow(event.getY() - this.lastDownPoint.y, 2.0d)) > 24.0d) {
                    this.tapState = 1;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                this.tapState = 2;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                this.tapState = 1;
                break;
            default:
                break;
        }
        onTouchEvent = consumed;
        // The scale detector sees only events not already consumed above. blockParentIntercept
        // becomes true only when the detector was neither scaling nor dragging before or after
        // this event.
        if (!consumed) {
            ZoomTouchView detector = this.scaleDragDetector;
            if (null != detector) {
                boolean wasScaling = detector.isScaling();
                boolean wasDragging = detector.dragging;
                boolean handledByDetector = detector.onTouchEvent(event);
                boolean notScaling = !wasScaling && !this.scaleDragDetector.isScaling();
                boolean notDragging = !wasDragging && !this.scaleDragDetector.dragging;
                this.blockParentIntercept = notScaling && notDragging;
                onTouchEvent = handledByDetector;
            }
        }
        GestureDetector gestureDetector = this.gestureDetector;
        // The GestureDetector receives every event in this mode, consumed or not, so its
        // long-press and double-tap timing stays consistent.
        if (gestureDetector != null && gestureDetector.onTouchEvent(event)) {
            onTouchEvent = true;
        }
        return onTouchEvent;
    }

    /**
     * In fit mode the base matrix is rebuilt, which also resets the user transform. Otherwise only
     * suppMatrix is reset and the existing base fit is kept.
     */
    public void applyFitState() {
        if (null == getImageView()) {
            return;
        }
        if (this.fitToView) {
            updateBaseMatrix();
            return;
        }
        this.suppMatrix.reset();
        notifyMatrixChanged(getDrawMatrix());
        checkMatrixBounds();
    }

    /**
     * Fits the intrinsic image into the padded view area according to scaleType, then clears the
     * user transform. Example for CENTER_CROP: a 1080×1920 area and a 1000×1000 image give scales
     * 1.08 and 1.92; the larger, 1.92, makes the image 1920 wide, shifted left by (1080 − 1920) /
     * 2 = −420 and not shifted vertically.
     */
    public void updateBaseMatrix() {
        View imageView = getImageView();
        if (null == imageView) {
            return;
        }
        if (this.intrinsicWidth == 0 || this.intrinsicHeight == 0) {
            return;
        }
        float viewWidth = imageView == null ? 0.0f : imageView.getWidth() - imageView.getPaddingLeft()
                - imageView.getPaddingRight();
        float viewHeight = imageView == null ? 0.0f : imageView.getHeight() - imageView.getPaddingTop()
                - imageView.getPaddingBottom();
        float drawableWidth = this.intrinsicWidth;
        float drawableHeight = this.intrinsicHeight;
        this.baseMatrix.reset();
        float widthScale = viewWidth / drawableWidth;
        float heightScale = viewHeight / drawableHeight;
        if (this.scaleType == ImageView.ScaleType.CENTER) {
            this.baseMatrix.postTranslate((viewWidth - drawableWidth) / 2.0f, (viewHeight - drawableHeight) / 2.0f);
        } else if (this.scaleType == ImageView.ScaleType.CENTER_CROP) {
            float max = Math.max(widthScale, heightScale);
            this.baseMatrix.postScale(max, max);
            this.baseMatrix.postTranslate((viewWidth - (drawableWidth * max)) / 2.0f, (viewHeight - (drawableHeight * max)) / 2.0f);
        } else if (this.scaleType == ImageView.ScaleType.CENTER_INSIDE) {
            // The extra min with 1.0 means CENTER_INSIDE shrinks a large image but never enlarges
            // a small one.
            float min = Math.min(1.0f, Math.min(widthScale, heightScale));
            this.baseMatrix.postScale(min, min);
            this.baseMatrix.postTranslate((viewWidth - (drawableWidth * min)) / 2.0f, (viewHeight - (drawableHeight * min)) / 2.0f);
        } else {
            RectF drawableRect = new RectF(0.0f, 0.0f, drawableWidth, drawableHeight);
            RectF viewRect = new RectF(0.0f, 0.0f, viewWidth, viewHeight);
            switch (this.scaleType) {
                case FIT_CENTER:
                    this.baseMatrix.setRectToRect(drawableRect, viewRect, Matrix.ScaleToFit.CENTER);
                    break;
                case FIT_START:
                    this.baseMatrix.setRectToRect(drawableRect, viewRect, Matrix.ScaleToFit.START);
                    break;
                case FIT_END:
                    this.baseMatrix.setRectToRect(drawableRect, viewRect, Matrix.ScaleToFit.END);
                    break;
                case FIT_XY:
                    this.baseMatrix.setRectToRect(drawableRect, viewRect, Matrix.ScaleToFit.FILL);
                    break;
                // Any other scale type, such as MATRIX, leaves baseMatrix as the identity from the
                // reset above.
                default:
                    break;
            }
        }
        // The user transform is cleared after every refit, so a layout change or scale-type change
        // drops the current zoom and pan.
        this.suppMatrix.reset();
        notifyMatrixChanged(getDrawMatrix());
        checkMatrixBounds();
    }

    public interface DragStartListener {
        void onDragStart();
    }

    public interface MatrixChangeListener {
        void onMatrixChanged();
    }

    /**
     * Receives the finished stroke in view coordinates, along with whether any move stayed inside
     * the image, and exposes callbacks for live drawing as the path starts and grows.
     */
    public abstract static class PathDrawListener {
        /** The attacher whose draw mode the view follows, the stroke drawn so far and who hears of it. */
        public PhotoViewAttacher photoViewAttacher;
        public Path drawingPath;
        public PathCallback pathCallback;

        /**
         * Called at most once per stroke: on leaving the image, on reaching the length limit, on
         * up or cancel, or on a down outside the image.
         */
        public abstract void onPathCompleted(Path path, boolean insideBounds);

        /**
         * onPathStarted fires on a down inside the image; onPathChanged fires after each move
         * inside it while the stroke is open.
         */
        public interface PathCallback {
            void onPathStarted();

            void onPathChanged();
        }
    }

    public interface PhotoTapListener {
        void onPhotoTap(float x, float y, float dx, float dy);
    }

    public interface ScaleListener {
        void onScaleBegin();

        void onScaleEnd();
    }

    /**
     * Animates the user scale from startScale to targetScale around a fixed focal point, posting
     * itself for each frame until the interpolated fraction reaches 1.
     */
    public class ZoomAnimator implements Runnable {
        public final float focalX;
        public final float focalY;
        public final long startTime;
        public final float startScale;
        public final float targetScale;

        public ZoomAnimator(float startScale, float targetScale, float focalX, float focalY) {
            this.focalX = focalX;
            this.focalY = focalY;
            this.startTime = System.currentTimeMillis();
            this.startScale = startScale;
            this.targetScale = targetScale;
        }

        @Override
        public void run() {
            View imageView = getImageView();
            if (imageView == null) {
                return;
            }
            float interpolate = interpolate();
            float start = this.startScale;
            // The value from FloatInterpolator.lerp is divided by the current scale, turning the
            // intended scale into the relative factor that onScale multiplies in. onScale's min
            // and max limits still apply on each frame.
            float deltaScale = FloatInterpolator.lerp(this.targetScale, start, interpolate, start) / getScale();
            onScale(deltaScale, this.focalX, this.focalY);
            if (interpolate < 1.0f) {
                imageView.postOnAnimation(this);
            }
        }

        /**
         * Elapsed time over animationDuration, capped at 1, shaped by the accelerate-decelerate
         * curve. Example: 100 ms into a 200 ms animation gives 0.5, which the curve also maps to
         * 0.5.
         */
        private float interpolate() {
            return PhotoViewAttacher.this.interpolator.getInterpolation(Math.min(1.0f,
                    (((float) (System.currentTimeMillis() - this.startTime)) * 1.0f) / PhotoViewAttacher.this.animationDuration));
        }
    }
}
