/*
 * Ring progress bar with an optional centered percentage. The constructor reads colors, stroke
 * width, label settings and an animation duration from XML, each as either a resource reference or
 * an inline value, and builds the paints. setProgress animates the fraction progress toward a
 * target with a linear animator, and it drops any target below the current value. onDraw draws a
 * full ring, a clockwise arc of 360 × progress degrees over it, and the label.
 */
package color.by.number.coloring.pictures.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import color.by.number.coloring.pictures.R
import app.ui.common.ColorResolver
import com.blankj.utilcode.util.LogUtils

class ProgressBarView(context: Context?, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * Color of the full ring drawn underneath, through progressPaint.
     */
    private var startColor: Int? = null
    /**
     * Color of the progress arc drawn on top, through backgroundPaint.
     */
    private var endColor: Int? = null
    private var progressPaint: Paint? = null
    private var backgroundPaint: Paint? = null
    private var textPaint: Paint? = null
    /**
     * Fraction of the ring that is filled, 0 to 1 in normal use. onDraw multiplies it by 360 for
     * degrees and by 100 for the label.
     */
    internal var progress = 0f
    @JvmField
    var animator: ValueAnimator? = null
    private var strokeWidth = 15f
    private var showText = false
    private var customTextSize = 0f
    private var textColor = Color.BLACK
    private var text = "完成"
    private val placeholderText = "0%"
    private var duration = 3000

    companion object {
        const val DEFAULT_VALUE = 0
    }

    init {
        // 获取自定义属性
        val typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ProgressBar_CustomStyle)

        // getResourceId returns DEFAULT_VALUE (0) when the attribute is absent or is not a
        // reference, and the value is then read inline with a fallback. Most attributes below
        // follow the same pattern.
        val progressId = typedArray.getResourceId(0, ProgressBarView.DEFAULT_VALUE)
        if (progressId == ProgressBarView.DEFAULT_VALUE) {
            startColor = typedArray.getColor(0, ColorResolver.getColor(getContext(), R.color.color_d3d5dd))
        } else {
            startColor = ColorResolver.getColor(getContext(), progressId)
        }

        val progressEndColorId = typedArray.getResourceId(2, ProgressBarView.DEFAULT_VALUE)
        if (progressEndColorId == ProgressBarView.DEFAULT_VALUE) {
            endColor = typedArray.getColor(2, ColorResolver.getColor(getContext(), R.color.loading_color))
        } else {
            endColor = ColorResolver.getColor(getContext(), progressEndColorId)
        }

        //进度条宽度
        val strokeWidthId = typedArray.getResourceId(4, ProgressBarView.DEFAULT_VALUE)
        if (strokeWidthId == ProgressBarView.DEFAULT_VALUE) {
            strokeWidth = typedArray.getFloat(4, 15f)
        } else {
            strokeWidth = getContext().resources.getDimensionPixelSize(strokeWidthId).toFloat()
        }

        // When false, the text, text size and text color attributes are not read and textPaint
        // stays null.
        showText = typedArray.getBoolean(3, false)
        if (showText) {
            val customTextId = typedArray.getResourceId(5, ProgressBarView.DEFAULT_VALUE)
            if (customTextId == ProgressBarView.DEFAULT_VALUE) {
                text = typedArray.getString(5) ?: "完成"
            } else {
                text = getContext().resources.getString(customTextId)
            }


            val textSizeId = typedArray.getResourceId(7, ProgressBarView.DEFAULT_VALUE)
            if (textSizeId == ProgressBarView.DEFAULT_VALUE) {
                customTextSize = typedArray.getFloat(7, 0f)
            } else {
                customTextSize = getContext().resources.getDimensionPixelSize(textSizeId).toFloat()
            }

            var customTextColor = typedArray.getResourceId(6, ProgressBarView.DEFAULT_VALUE)
            if (customTextColor == ProgressBarView.DEFAULT_VALUE) {
                textColor = typedArray.getColor(6, ColorResolver.getColor(getContext(), R.color.black))
            } else {
                textColor = ColorResolver.getColor(getContext(), customTextColor)
            }
        }

        duration = typedArray.getInt(1, 3000)

        typedArray.recycle()

        // 初始化画笔
        progressPaint = Paint().apply {
            // 设置画笔颜色
            color = startColor!!
            style = Paint.Style.STROKE
            isAntiAlias = true // 抗锯齿
            strokeCap = Paint.Cap.ROUND
            strokeWidth = this@ProgressBarView.strokeWidth // 设置圆环的宽度
        }

        backgroundPaint = Paint().apply {
            // 设置画笔颜色
            color = endColor!!
            style = Paint.Style.STROKE
            isAntiAlias = true // 抗锯齿
            strokeCap = Paint.Cap.ROUND
            strokeWidth = this@ProgressBarView.strokeWidth // 设置圆环的宽度
        }


        if (showText) {
            textPaint = Paint().apply {
                color = textColor
                style = Paint.Style.STROKE
                isAntiAlias = true // 抗锯齿
                strokeCap = Paint.Cap.ROUND
                // Falls back to the Paint's own default size when no positive custom size was
                // given.
                textSize = if (customTextSize > 0f) customTextSize else textSize
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 定义圆环的矩形边界
        val padding = strokeWidth
        val oval = RectF(
            padding,
            padding,
            (width - padding),
            (height - padding)
        )

        canvas.drawArc(oval, 0f, 360f, false, progressPaint!!) // 背景圆环
        // Both arcs start at 0 degrees, the three o'clock position, and run clockwise; progress
        // 0.25 gives a 90-degree arc.
        canvas.drawArc(oval, 0f, 360f * progress, false, backgroundPaint!!) // 进度圆环

        // 绘制文字
        if (showText) {
            // 绘制文字
            val percentage = (progress * 100).toInt() // 计算百分比
            val fontMetrics = textPaint!!.fontMetrics
            // 完成时候显示完成文字
            val label = if (percentage < 100) "$percentage%" else text
            val textWidth = textPaint!!.measureText(label)
            val textHeight = Math.ceil((fontMetrics.descent - fontMetrics.ascent).toDouble()).toFloat()
            // The paint is left-aligned, so half the measured width is subtracted to center the
            // label; width 200 with text 60 wide gives x 70.
            val textX = width / 2 - textWidth / 2
            // The baseline sits a quarter of the ascent-to-descent height below center: height 200
            // with text height 40 gives y 110.
            val textY = height / 2 + textHeight / 4
            canvas.drawText(label, textX, textY, textPaint!!)
        }
    }

    fun setTextSize(size: Float) {
    }

    fun setStrokeWidth(progressStrokeWidth: Int) {
    }

    fun setStrokeWidth(progressStrokeWidth: Float) {
        strokeWidth = progressStrokeWidth
        progressPaint?.strokeWidth = progressStrokeWidth
        backgroundPaint?.strokeWidth = progressStrokeWidth
        invalidate()
    }

    /**
     * Applies only to animators created by later setProgress calls.
     */
    fun setDuration(duration: Int) {
        this.duration = duration
    }

    /**
     * Animates from the current progress, which may be mid-animation, to curProgress over the full
     * duration, whatever the distance.
     */
    fun setProgress(curProgress: Float) {

        LogUtils.log(
            2,
            "-----",
            "process = $progress curProgress = $curProgress"
        )

        // Compares with the current animated value, not the last target. If an animation from 0.4
        // to 0.7 has passed 0.55, a call with 0.5 is dropped. An equal value still starts a
        // zero-distance animation.
        if (curProgress < progress) {
            return
        }
        // Cancelling also fires onAnimationEnd, which sets progress to the old target. The value
        // before cancelling is restored, and the new animation starts from it.
        val startProgress = progress
        animator?.cancel()
        progress = startProgress
        animator = ValueAnimator.ofFloat(progress, curProgress).apply {
            duration = this@ProgressBarView.duration.toLong()
        }
        animator?.interpolator = LinearInterpolator()

        animator?.addUpdateListener {
            progress = it.animatedValue as Float
            invalidate()
        }
        animator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                progress = curProgress // 修改进度值
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator?.start()
    }
}
