/*
 * Pill-shaped horizontal progress bar with a rounded gray track and a gradient fill whose width is
 * progress divided by maxProgress times the view width. A fill narrower than the bar's height is
 * drawn as a growing circle so its ends stay round.
 */
package color.by.number.coloring.pictures.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

public class RectCircleProgressBar extends View {
    public int viewWidth, viewHeight;
    public int maxProgress = 100;
    public int progress = 0;

    public int[] progressGradientColors = new int[]{Color.parseColor("#D571FF"),
            Color.parseColor("#A031FF")};

    public Paint bgPaint, progressPaint;

    public RectCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(Color.parseColor("#D8D8D8"));
        setBackgroundResource(0);


        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(Color.parseColor("#ffffff"));

        progressPaint.setShader(getLinearGradient());
    }


    private LinearGradient getLinearGradient() {


        LinearGradient linearGradient;

        // The gradient runs over a fixed 200 by 30 pixel span whatever the view size, and CLAMP
        // paints everything past its end in the last color.
        linearGradient = new LinearGradient(0, 0, 200f,
                30f, progressGradientColors, null, Shader.TileMode.CLAMP);


        return linearGradient;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF rectF = new RectF(0, 0, viewWidth, viewHeight);
        canvas.drawRoundRect(rectF, viewHeight / 2, viewHeight / 2, bgPaint);

        // Rounds half up: progress 37 of 100 on a 300 px wide view gives 111.5, stored as 111.
        int progressWidth = (int) (1f * progress / maxProgress * viewWidth + 0.5);
        // With a 40 px height and a 30 px fill, a circle of radius 15 is drawn at (15, 20);
        // integer division drops odd halves.
        if (progressWidth <= viewHeight) {
            canvas.drawCircle(progressWidth / 2, viewHeight / 2, progressWidth / 2, progressPaint);
        } else {
            RectF rectPro = new RectF(0, 0, progressWidth, viewHeight);
            canvas.drawRoundRect(rectPro, viewHeight / 2, viewHeight / 2, progressPaint);
        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        viewWidth = width;
        viewHeight = height;
        invalidate();
    }

    public void setBgColor(@ColorInt int color) {

        bgPaint.setColor(color);
    }

    /**
     * Neither clamps the current progress again nor redraws, so the new maximum shows on the next
     * draw.
     */
    public void setMaxProgress(int max) {

        maxProgress = max;
    }

    /**
     * Clamps to the range 0 to maxProgress: 150 with a maximum of 100 becomes 100, and -5 becomes
     * 0.
     */
    public void setProgress(int value) {

        if (value < 0) {
            value = 0;
        }
        if (value > maxProgress) {
            value = maxProgress;
        }


        progress = value;
        invalidate();
    }

    public void setProgressColor(@ColorInt int color) {

        progressPaint.setColor(color);
    }

    /**
     * Replaces the shader without invalidating, so the new gradient appears on the next draw.
     */
    public void setProgressColor(int[] colors) {
        progressGradientColors = colors;

        progressPaint.setShader(getLinearGradient());
    }


}
