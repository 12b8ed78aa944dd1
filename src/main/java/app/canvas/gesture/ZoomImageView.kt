/*
 * Shows a bitmap through one matrix, mMatrix, which maps picture coordinates to view coordinates,
 * and supports zooming, panning and animated moves. mDefaultMatrix fits the picture, centred, into
 * the screen width by mViewHeight, and setImageBitmap and setImageSize reset mMatrix to it.
 * Gestures call scaleBy and moveBy. Animations go through animateToCenter or animateToDefault,
 * which build a TargetCenter for animateMatrix; its frames call zoomAt and applyTranslation and
 * end in settleScale. Subclasses draw on top through drawOverlay and react through
 * onMatrixChanged, since onDraw is final.
 */
package app.canvas.gesture

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.view.animation.Interpolator
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import app.core.getScreenHeight
import app.core.getScreenWidth
import kotlin.math.max
import kotlin.math.min

open class ZoomImageView(context: Context,filterBitmap: Boolean) : AppCompatImageView(context) {
    // 当前的 bitmap
    var bitmap: Bitmap? = null
     var rectImg = false
    /**
     * Copied into mBitmapPaint on every draw, so a change takes effect at the next invalidate.
     */
    var mIsFilterBitmap=filterBitmap
    /**
     * Height of the fit area for mDefaultMatrix; it must be set before that matrix is first read.
     */
    var mViewHeight = 0f
    /**
     * Picture size in pixels; used as the picture's bottom-right corner when limiting pans and
     * when finding its centre.
     */
    var sWidth = 0f
    var sHeight = 0f
    val mVisibleRectF by lazy {
        RectF(0f, 0f, mScreenWidth, mScreenHeight)
    }
    val mScreenWidth by lazy {
        getScreenWidth(context).toFloat()
    }
    val mScreenHeight by lazy {
        getScreenHeight(context).toFloat()
    }
    var mMatrix = Matrix()
    /**
     * Computed once, on first read, from the sizes at that moment. Example: a 2048×2048 picture
     * fitted into 1080×1600 gets scale min(1080/2048, 1600/2048) ≈ 0.527 and is shifted down (1600
     * − 1080)/2 = 260. Reading it also overwrites mDefaultScale and mCurrentScale.
     */
    val mDefaultMatrix by lazy {
        Matrix().apply {
            setRectToRect(
                RectF(0f, 0f, sWidth, sHeight), RectF(0f, 0f, mScreenWidth, mViewHeight), Matrix.ScaleToFit.CENTER
            )
            val values = FloatArray(9)
            getValues(values)
            val scale = values[Matrix.MSCALE_X]
            val scaleY = values[Matrix.MSCALE_Y]
            // ScaleToFit.CENTER scales uniformly, so the X value serves for both axes.
            mDefaultScale = floatArrayOf(scale, scaleY)[0]
            mCurrentScale = mDefaultScale
        }
    }
    var mCurrentScale = 1f//当前缩放倍数
    var mDefaultScale = 1f//默认缩放值
    val currentScale: Float
        get() = mCurrentScale
    /**
     * Scratch corner points for moveBy, refilled on each call.
     */
    val points = floatArrayOf(0f, 0f)
    val points1 = floatArrayOf(sWidth, sHeight)
    val pointF = PointF()
    val mBitmapPaint by lazy {
        Paint().apply {
            isFilterBitmap = mIsFilterBitmap
            isDither = false
        }
    }
    /**
     * Copy of mMatrix that zoomAt uses to find the pivot's current view position.
     */
    private val tempMatrix = Matrix()
    val svgPaint by lazy {
        Paint().apply {
            isAntiAlias = true
            isDither = true
            color = Color.BLACK
        }
    }

    init {
        // MATRIX scale type stops ImageView from applying its own fit; drawing uses mMatrix
        // directly.
        super.setScaleType(ImageView.ScaleType.MATRIX)
    }

    /**
     * x and y are a picture point (in baseWidth×baseHeight units for animateToCenter), scale is
     * the zoom to reach, and distanceX/Y is the total view-space shift spread over the animation.
     */
    data class TargetCenter(
        var x: Float = 0f,
        var y: Float = 0f,
        var baseWidth: Int = 2048,
        var baseHeight: Int = 2048,
        var scale: Float = 1f,
        var distanceX: Float = 0f,//图片平移的x轴距离
        var distanceY: Float = 0f//图片平移的y轴距离
    ) {
        constructor(x: Int, y: Int, width: Int, height: Int, scale: Float) :
            this(x.toFloat(), y.toFloat(), width, height, scale)
    }

    /** Moves the target to the middle at the target's scale; [action] runs at the end. */
    fun animateTo(target: TargetCenter, interpolator: Interpolator, action: (() -> Unit)?) {
        animateToCenter(target, interpolator) { action?.invoke() }
    }

    /** Zooms back to the fitted picture over [duration] ms; [action] runs at the end. */
    fun runAnimation(duration: Int, action: (() -> Unit)?) {
        animateToDefault(duration) { action?.invoke() }
    }

    /**
     * Scaling and shifting
     */
    private fun settleScale(fraction: Float, targetScale: Float, target: TargetCenter, block: (() -> Unit)? = null) {
        // A fraction below 1 means the last frame was never applied (for example on cancel), so
        // the rest of the zoom and shift is applied at once. Example: cancelled at 0.4 with
        // distanceX 100, the final 60 px are added.
        if (fraction < 1f) {
            if (mCurrentScale != targetScale) {
                zoomAt(targetScale, target)
            }
            applyTranslation(fraction, 1f, target)
        }
        // Overwrites the product built up by zoomAt with the exact target.
        mCurrentScale = targetScale
        block?.invoke()
        invalidate()
    }

    /**
     * Animates to the target scale, shifting as well when needed
     */
    private fun animateMatrix(target: TargetCenter, duration: Int, interpolator: Interpolator?=null, block: () -> Unit) {
        val targetScale = target.scale
        // Last fraction already applied; each frame shifts only by the difference, so the shifts
        // add up to distanceX/Y.
        var fraction = 0f
        // At the same scale, a 0→1 value drives only the shift; otherwise the value runs from the
        // current to the target scale and the shift follows the animated fraction.
        val animator = if (mCurrentScale == targetScale) {
            ValueAnimator.ofFloat(0f, 1f).apply {
                addUpdateListener {
                    val value = it.animatedValue as Float
                    applyTranslation(fraction, value, target)
                    fraction = value
                }
            }
        } else {
            ValueAnimator.ofFloat(mCurrentScale, targetScale).apply {
                addUpdateListener {
                    // Zooms first, pivoting on the target point's current view position, then
                    // shifts; a post-translation is in view pixels, so the zoom does not scale it.
                    zoomAt(it.animatedValue as Float, target)
                    applyTranslation(fraction, it.animatedFraction, target)
                    fraction = it.animatedFraction

                }
            }
        }
        animator.interpolator = interpolator
        animator.duration = duration.toLong()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {

            }

            // End and cancel both settle, so the final scale is set and the block runs either way.
            override fun onAnimationEnd(animator: Animator) {
                settleScale(fraction, targetScale, target, block)
            }

            override fun onAnimationCancel(animator: Animator) {
                settleScale(fraction, targetScale, target, block)
            }

            override fun onAnimationRepeat(animator: Animator) {
            }
        })
        animator.start()
        invalidate()
    }

    /**
     * Animates back to the default matrix
     */
    fun animateToDefault(duration: Int, blcok: () -> Unit) {
        val screenCenterX = sWidth / 2f
        val screenCenterY = sHeight / 2f
        val startPoint = floatArrayOf(screenCenterX, screenCenterY)
        // The picture centre is mapped through both the current and the default matrix, and the
        // gap between the two view positions is the shift. Zooming pivots on that same centre, so
        // the shift alone moves it to its default place.
        mMatrix.mapPoints(startPoint)
        val targetPoint = floatArrayOf(screenCenterX, screenCenterY)
        mDefaultMatrix.mapPoints(targetPoint)
        val translationX = -(startPoint[0] - targetPoint[0])
        val translationY = -(startPoint[1] - targetPoint[1])
        animateMatrix(
            TargetCenter(x = screenCenterX, y = screenCenterY, scale = mDefaultScale, distanceX = translationX, distanceY = translationY), duration, block = blcok
        )
    }

    /**
     * Animated to the specified position while zooming
     */
    open fun animateToCenter(target: TargetCenter, interpolator: Interpolator, blcok: () -> Unit) {
        // Converts the target from base units to picture pixels. Example: x 1024 with baseWidth
        // 2048 and sWidth 4096 gives 2048.
        val scaleX = target.x * sWidth / target.baseWidth
        val scaleY = target.y * sHeight / target.baseHeight
        // Here target.scale is relative: 2 at current scale 1.5 gives 3.
        val targetCenterScale = target.scale * mCurrentScale;
        val point = floatArrayOf(scaleX, scaleY)
        mMatrix.mapPoints(point)
        // Shift that brings the point to the view centre; the run lasts a fixed 600 ms.
        val translationX = width / 2 - point[0]
        val translationY = height / 2 - point[1]
        animateMatrix(
            TargetCenter(x = scaleX, y = scaleY, scale = targetCenterScale, distanceX = translationX, distanceY = translationY), 600, block = blcok,interpolator=interpolator
        )
    }

    fun zoomAt(targetScale: Float, target: TargetCenter) {
        // Ratio from the current to the target scale; for example, 2 → 3 gives 1.5. It is applied
        // as a post-scale around the pivot, keeping mCurrentScale and mMatrix in step.
        val percent = targetScale / mCurrentScale
        tempMatrix.reset()
        tempMatrix.set(mMatrix)
        val center = floatArrayOf(target.x, target.y)
        tempMatrix.mapPoints(center)
        mCurrentScale *= percent
        mMatrix.postScale(percent, percent, center[0], center[1])
        onMatrixChanged()
        invalidate()
    }

    fun applyTranslation(from: Float, to: Float, target: TargetCenter) {
        // Moves by the share of the distance between two fractions; 0→0.5 then 0.5→1 adds up to
        // the whole distance.
        val moveX = (to - from) * target.distanceX
        val moveY = (to - from) * target.distanceY
        mMatrix.postTranslate(moveX, moveY)
        onMatrixChanged()
        invalidate()
    }

    /** Zoom */
    open fun scaleBy(scaleFactor: Float, px: Float, py: Float) {
        // The factor is relative and has no bounds; px and py are view coordinates that stay
        // fixed.
        mCurrentScale *= scaleFactor
        mMatrix.postScale(scaleFactor, scaleFactor, px, py)
        onMatrixChanged()
        invalidate()
    }

    /**
     * 移动，并限制平移范围
     */
    open fun moveBy(dx: Float, dy: Float) {
        // Limit image offset
        points[0] = 0f
        points[1] = 0f
        points1[0] = sWidth
        points1[1] = sHeight
        mMatrix.mapPoints(points)
        mMatrix.mapPoints(points1)

        pointF.set(0f, 0f)
        // A drag is cut so the top-left corner stops at the view centre when moving right or down,
        // and the bottom-right corner when moving left or up. Example: width 1080, left edge at
        // 500 and dx 100 give min(100, 540 − 500) = 40.
        if (dx > 0) {
            pointF.x = min(dx, width / 2 - points[0])
        }
        if (dx < 0) {
            pointF.x = max(dx, width / 2 - points1[0])
        }
        if (dy > 0) {
            pointF.y = min(dy, height / 2 - points[1])
        }
        if (dy < 0) {
            pointF.y = max(dy, height / 2 - points1[1])
        }
        mMatrix.postTranslate(pointF.x, pointF.y)
        onMatrixChanged()
        invalidate()
    }

    /**
     * Final, so subclasses draw only through onBeforeDraw and drawOverlay, which gets the same
     * matrix as the bitmap.
     */
    final override fun onDraw(canvas: Canvas?) {
        canvas?.clipRect(mVisibleRectF)
        onBeforeDraw()
        // A null or recycled bitmap is skipped, but the overlay is still drawn.
        if (bitmap != null && bitmap?.isRecycled != true) {
            mBitmapPaint.isFilterBitmap = mIsFilterBitmap
            canvas?.drawBitmap(bitmap!!, mMatrix, mBitmapPaint)
        }
        drawOverlay(canvas, mMatrix)
    }

    override fun setImageBitmap(bm: Bitmap?) {
        // A null bitmap is cleared but the matrix is kept; a non-null one sets the picture size
        // and resets the matrix and scale to the fit.
        bm?.let {
            sWidth = bm.width.toFloat()
            sHeight = bm.height.toFloat()
            mMatrix.set(mDefaultMatrix)
            mCurrentScale = mDefaultScale
        }
        bitmap = bm
        onMatrixChanged()
        invalidate()
    }

     open fun getFillTag():String{
        return "normal"
    }

    /**
     * Resets the matrix to the fit for a new picture size without replacing the bitmap.
     */
    public fun setImageSize(width:Float,height:Float){
        sWidth=width
        sHeight=height
        mMatrix.set(mDefaultMatrix)
        invalidate()
    }
    open fun onBeforeDraw() {}
    /**
     * Called by zoomAt, applyTranslation, scaleBy, moveBy and setImageBitmap after each matrix
     * change.
     */
    open fun onMatrixChanged() {}
    open fun drawOverlay(canvas: Canvas?, matrix: Matrix) {}
}
