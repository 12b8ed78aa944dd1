// Small working replacement for happy-bubble's BubbleLayout (com.xujiaji.happybubble; not served by
// Maven Central), as popup/BubblePopup.kt uses it: a frame that draws a rounded bubble with an arrow
// on the side given by setLook, and keeps its children inside the bubble.
package com.xujiaji.happybubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BubbleLayout extends FrameLayout {
    public enum Look {
        LEFT, TOP, RIGHT, BOTTOM
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final int arrowSize;
    private final int radius;
    private Look look = Look.BOTTOM;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    /**
     * XML attributes reach only FrameLayout here, and the bubble's sizes are fixed at 8 dp for the
     * arrow and 6 dp for the corner radius, for example 16 px and 12 px at density 2. happy-bubble
     * instead reads its own attributes for these.
     */
    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        arrowSize = (int) (8 * density);
        radius = (int) (6 * density);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        setWillNotDraw(false);
        applyPadding();
    }

    public Look getLook() {
        return look;
    }

    public void setLook(Look look) {
        this.look = look;
        applyPadding();
        invalidate();
    }

    public void setBubbleColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    private void applyPadding() {
        int base = radius;
        setPadding(base + (look == Look.LEFT ? arrowSize : 0), base + (look == Look.TOP ? arrowSize : 0),
                base + (look == Look.RIGHT ? arrowSize : 0), base + (look == Look.BOTTOM ? arrowSize : 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        rect.set(look == Look.LEFT ? arrowSize : 0, look == Look.TOP ? arrowSize : 0,
                w - (look == Look.RIGHT ? arrowSize : 0), h - (look == Look.BOTTOM ? arrowSize : 0));
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        float cx = w / 2f;
        float cy = h / 2f;
        switch (look) {
            case TOP:
                path.moveTo(cx - arrowSize, rect.top);
                path.lineTo(cx, 0);
                path.lineTo(cx + arrowSize, rect.top);
                break;
            case BOTTOM:
                path.moveTo(cx - arrowSize, rect.bottom);
                path.lineTo(cx, h);
                path.lineTo(cx + arrowSize, rect.bottom);
                break;
            case LEFT:
                path.moveTo(rect.left, cy - arrowSize);
                path.lineTo(0, cy);
                path.lineTo(rect.left, cy + arrowSize);
                break;
            default:
                path.moveTo(rect.right, cy - arrowSize);
                path.lineTo(w, cy);
                path.lineTo(rect.right, cy + arrowSize);
                break;
        }
        path.close();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
