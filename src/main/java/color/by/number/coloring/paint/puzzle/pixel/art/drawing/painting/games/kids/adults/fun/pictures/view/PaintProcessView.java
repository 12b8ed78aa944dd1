/*
 * Draws a round progress badge: a full ring in strokeColorHex, a translucent white arc of
 * progressAngle degrees on top of it, a filled disc in progressColorHex, and progressValue as
 * centered text. Every paint is rebuilt in each onDraw, so changes to the public fields show on
 * the next invalidate.
 */
package color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.fun.pictures.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.fun.pictures.R;

public class PaintProcessView extends View {

    public Paint arcPaint;
    public Paint textPaint;
    public float centerX;
    public float centerY;
    public int progressValue;
    /**
     * In Canvas angles 0 is three o'clock and angles grow clockwise, so 270 starts the arcs at
     * twelve o'clock.
     */
    public float startAngle = 270;
    public float sweepAngle = 360;
    public float progressAngle = 90;
    public float strokeWidth = 3;
    public Paint circlePaint;
    public String progressColorHex = "#949494";
    public String strokeColorHex = "#ffffff";
    public float density = 0;


    public PaintProcessView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }

    /**
     * Uses the system display density, not this view's context.
     */
    public float dp(float value) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return value * scale;
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(Color.parseColor(strokeColorHex));
        arcPaint.setStrokeJoin(Paint.Join.ROUND);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(dp(strokeWidth));
        textPaint = new Paint();
        textPaint.setAntiAlias(true);

        textPaint.setColor(Color.parseColor("#FFFFFF"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(dp(16));
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        try {
            int color = Color.parseColor(progressColorHex);
            int r = Color.red(color);
            int g = Color.green(color);
            int b = Color.blue(color);

            // Text is white only when all three channels are at most 125; the default #949494 has
            // channels of 148, so its text is black.
            if (r <= 125 && g <= 125 && b <= 125) {
                textPaint.setColor(Color.WHITE);
            } else {
                textPaint.setColor(Color.BLACK);
            }
            circlePaint.setColor(color);

        } catch (Exception e) {
            // parseColor throws on a malformed string; the disc then falls back to white while the
            // text keeps the white set above.
            circlePaint.setColor(Color.WHITE);
        }
        circlePaint.setStyle(Paint.Style.FILL);

        // The inset adds strokeWidth as raw pixels plus 5dp, even though the paint's stroke width
        // is strokeWidth converted to dp.
        RectF oval = new RectF(strokeWidth + dp(5), strokeWidth + dp(5), getWidth() - strokeWidth - dp(5), getHeight() - strokeWidth - dp(5));
        canvas.drawArc(oval, startAngle, sweepAngle, false, arcPaint);
        arcPaint.setColor(getResources().getColor(R.color.color_FFFFFF_40));
        canvas.drawArc(oval, startAngle, progressAngle, false, arcPaint);

        // The radius follows the width alone, leaving 8dp on each side horizontally.
        float radius = (getWidth() - dp(8) * 2) / 2;
        canvas.drawCircle(centerX, centerY, radius, circlePaint);
        Rect bounds = new Rect();
        textPaint.getTextBounds(String.valueOf(progressValue), 0, String.valueOf(progressValue).length(), bounds);

        // The baseline is moved down 4dp so the digits sit closer to the vertical center.
        canvas.drawText(String.valueOf(progressValue), centerX, centerY + dp(4), textPaint);

    }

}
