/*
 * Draws a circular progress badge for a paint color: a filled disc, an optional ring whose arc
 * shows done out of all, and a number or a check mark in the middle. onSizeChanged must run before
 * drawing, because it sets the center, arc bounds, text size and check path from the view's size.
 * updateProgress sets the number, a black or white foreground to suit the fill color, and the arc.
 * At full progress it fades the view out and then calls onFinished.
 */
package color.by.number.coloring.pictures.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.content.res.ResourcesCompat
import appcontext.AppContextHolder
import color.by.number.coloring.pictures.R
import errors.reportError

class PaintProcessView : View {
    private var progressPaint: Paint? = null
    private var trackPaint: Paint? = null
    private var textPaint: Paint? = null
    private var fillPaint: Paint? = null
    var pathPaint: Paint? = null
    private var checkPath: Path? = null
    var pathMeasure: PathMeasure? = null
    /**
     * Chooses the check mark over the number in onDraw. updateProgress always clears it, so it can
     * only be turned on through isDrawingPath.
     */
    private var drawingPath = false
    var isDrawingPath: Boolean
        get() = drawingPath
        set(value) { drawingPath = value }
    var dashEffect: DashPathEffect? = null
    private var value = 0
    private var centerX: Float = 0f
    private var centerY: Float = 0f

    private var textSize: Float = 0f


    //是否显示外环
    private var showRing: Boolean = false


    // 透明度动画
    private var fadeAnimator: ValueAnimator? = null


    companion object {
        const val DEFAULT_VALUE = 0
    }

    // 圆弧绘制区域
    private var arcBounds: RectF? = null

    // 起始角度（270度对应顶部中间）
    private val startAngle: Float = 270f

    private val fullSweep: Float = 360f

    // 弧度
    var arcSweep: Float = 90f

    // 圆环的宽度
    private val strokeWidth: Float = 3f * context.resources.displayMetrics.density

    private val ringPadding = 2.5f * context.resources.displayMetrics.density

    private var currentColor = "#949494"

    // 播放进度条动画 -> 透明度渐变
    private val animatorSet = AnimatorSet()

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs, 0) {
        val grey = Color.parseColor("#E9E7F1")

        AnimatorSet()

        // 画笔初始化
        progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isAntiAlias = true
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            style = Paint.Style.STROKE
            strokeWidth = this@PaintProcessView.strokeWidth
        }
        trackPaint = Paint(progressPaint).apply {
            color = grey
        }

        textPaint = Paint().apply {
            isAntiAlias = true
            color = Color.WHITE

            try {
                typeface = ResourcesCompat.getFont(getContext(), R.font.typo_bold)
            } catch (error: Throwable) {
                reportError(error)
            }

            //正中间显示
            textAlign = Paint.Align.CENTER

        }

        fillPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
        }

        pathPaint = Paint().apply {
            strokeWidth = this@PaintProcessView.strokeWidth
            isAntiAlias = true
            color = Color.WHITE
            style = Paint.Style.STROKE
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
        }
        checkPath = Path()
    }


    /**
     * Builds a three-point check mark scaled from height alone, for both x and y. The integer
     * division happens first: height 100 gives height/5 = 20, so the points are (34, 50), (47,
     * 62.5) and (71, 40). Height 103 gives the same points because 103/5 is also 20.
     */
    fun initPath() {
        checkPath?.reset()
        checkPath?.moveTo(
            (height / 5 * 1.7).toFloat(),
            (height / 2).toFloat()
        )
        checkPath?.lineTo(
            (height / 5 * 2.35).toFloat(),
            (height / 4 * 2.5).toFloat()
        )
        checkPath?.lineTo(
            (height / 5 * 3.55).toFloat(),
            (height / 5 * 2).toFloat()
        )
        pathMeasure = PathMeasure(checkPath, true)
    }


    /**
     * Sets the shown number v, the ring flag and the color, then moves the ring to done/all of a
     * circle. onFinished runs only when that fraction reaches the full circle, and only after the
     * fade.
     */
    fun updateProgress(v: Int, showRing: Boolean, all: Int, done: Int, color: String, onFinished: (() -> Unit)?) {
        this.drawingPath = false
        this.showRing = showRing


        //正中文字
        if (this.showRing) {
            //显示圆环
            textPaint?.typeface = ResourcesCompat.getFont(context, R.font.typo_extra_bold)
        } else {
            textPaint?.typeface = ResourcesCompat.getFont(context, R.font.typo_bold)
        }


        if (currentColor != color) {
            currentColor = color
            //转换颜色
            try {
                val parsedColor = Color.parseColor(color)

                // 检查颜色是否比较深（可以调整阈值）
                val red = Color.red(parsedColor)
                val green = Color.green(parsedColor)
                val blue = Color.blue(parsedColor)

                // Dark means green and blue are both at most 200. For example, #3366C8 (green 102,
                // blue 200) gets a white number and check, while #80E0FF gets black.
                val isDark = green <= 200
                        && blue <= 200

                if (isDark) {
                    // 变浅白色
                    textPaint?.color = Color.WHITE
                    pathPaint?.color = Color.WHITE
                } else {
                    textPaint?.color = Color.BLACK
                    pathPaint?.color = Color.BLACK
                }

                fillPaint?.color = parsedColor
                progressPaint?.color = parsedColor

            } catch (ignored: Exception) {
                fillPaint?.color = Color.WHITE
            }
        }


        // Clamps done to all before scaling: all 40 with done 10 gives 90 degrees, and done 50
        // gives 360. With all 0 the result is 0/0, which is NaN and never equals fullSweep.
        val sweepProgress = (if (done > all) all else done).toFloat() / all * fullSweep

        this.value = v

        // The start and end values are the same, so for 100 ms each frame sets arcSweep to the new
        // sweep and redraws; the arc jumps to its new length rather than growing.
        val progressAnimator = ValueAnimator.ofFloat(sweepProgress, sweepProgress).apply {
            setDuration(100)
            setTarget(arcSweep)
            addUpdateListener {
                arcSweep = it.animatedValue as Float
                invalidate()
            }
        }


        //执行完进度条动画 执行动画
        if (sweepProgress == fullSweep) {
            // Fades the whole view from alpha 1 to 0 over 300 ms, leaving it at alpha 0 when it
            // ends.
            fadeAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
                duration = 300
                interpolator = AccelerateDecelerateInterpolator()
                addUpdateListener {
                    alpha = it.animatedValue as Float
                }
            }

            // Cancelling a set that is still running calls its old listeners' onAnimationEnd, so a
            // previous onFinished fires once. Clearing the listeners afterwards keeps it from
            // firing again for the new run.
            animatorSet.cancel()
            animatorSet.removeAllListeners()
            onFinished?.let {
                animatorSet.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        it()
                    }
                })
            }
            animatorSet.playSequentially(progressAnimator, fadeAnimator) // 顺序播放动画
            // 启动动画
            animatorSet.start()

        } else {
            // Below full progress no listener is attached, so onFinished is not called.
            progressAnimator.start()
        }
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (showRing) {
            // 绘制背景轨道
            arcBounds?.let {
                canvas.drawArc(it, startAngle, fullSweep, false, trackPaint!!)
                // 绘制进度
                canvas.drawArc(it, startAngle, arcSweep, false, progressPaint!!)
            }
        }

        //实心部分
        val size = (width / 2) - strokeWidth - ringPadding
        canvas.drawCircle(
            centerX,
            centerY,
            size,
            fillPaint!!
        )

        // 绘制中心文字或者对勾
        if (drawingPath) {
            // 绘制对勾
            canvas.drawPath(checkPath!!, pathPaint!!)
        } else {
            // 绘制中心文字
            val textBounds = Rect()
            val text = this.value.toString()
            textPaint?.getTextBounds(text, 0, text.length, textBounds)
            // A baseline one third of the text size below center roughly centers the digits
            // vertically, and the paint's center alignment centers them horizontally.
            canvas.drawText(
                value.toString(),
                centerX,
                centerY + textSize / 3f,
                textPaint!!
            )

        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        centerX = (width / 2).toFloat()
        centerY = (height / 2).toFloat()

        arcBounds = RectF(
            strokeWidth,
            strokeWidth,
            width - strokeWidth,
            height - strokeWidth
        )

        //处理文字
        textSize = if ((AppContextHolder.getContext().resources.configuration.screenLayout and
                        Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
        ) {
            (width / 2.5)
        } else {
            context.resources.getDimensionPixelSize(R.dimen.x12)
        }.toFloat()

        textPaint?.textSize = textSize


        //处理对勾
        initPath()
    }
}
