/*
 * Runs one frame of a zoom toward a region's number each time an item arrives. It finds where the
 * number's center lies on screen, then moves the photo view's display matrix part of the way so
 * that point heads for (targetX, targetY). It also scales up by a matching fraction toward the
 * target scale. The fraction comes from a factor read from the view on each call. Once pulseSize
 * drops below 1, the stored zoomDisposable is disposed and isHintAnimating is cleared; completion
 * and errors also clear that flag.
 */
package app.animation;

import android.graphics.Matrix;
import android.util.Log;

import color.by.number.coloring.pictures.bean.PaintRegionBean;
import color.by.number.coloring.pictures.view.ColoringSurefaceView;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.core.Observer;

public final class TextZoomObserver implements Observer {
    public final ColoringSurefaceView view;
    public final boolean fullScale;
    public final PaintRegionBean bean;
    public final float targetX;
    public final float targetY;

    public TextZoomObserver(ColoringSurefaceView coloringSurefaceView, PaintRegionBean paintRegionBean, float targetX, float targetY) {
        this.view = coloringSurefaceView;
        // fullScale is always true, so the target scale is always the view's maxScale.
        this.fullScale = true;
        this.bean = paintRegionBean;
        this.targetX = targetX;
        this.targetY = targetY;
    }

    @Override
    public final void onComplete() {
        this.view.isHintAnimating = false;
    }

    @Override
    public final void onError(Throwable error) {
        this.view.isHintAnimating = false;
    }

    @Override
    public final void onNext(Object o) {
        float targetScale;
        if (this.fullScale) {
            targetScale = this.view.maxScale;
        } else {
            targetScale = this.view.maxScale / 4.0f;
        }
        ColoringSurefaceView coloringSurefaceView = this.view;
        PaintRegionBean paintRegionBean = this.bean;
        float x = this.targetX;
        float y = this.targetY;
        float factor = ColoringSurefaceView.postDecrementPulseSize(coloringSurefaceView);
        // The number's center in image coordinates is the text offset plus the region origin plus
        // half the text size on each axis.
        float[] textCenter = {(float) (paintRegionBean.textX + paintRegionBean.x + (paintRegionBean.textSize / 2)), (float) (paintRegionBean.textY + paintRegionBean.y + (paintRegionBean.textSize / 2))};
        float[] basePoint = new float[2];
        Log.d("number", factor + " ...");
        // The image point goes through the base matrix and then through a copy of the
        // supplementary matrix to reach screen coordinates. That copy is then edited and applied
        // as the new display matrix.
        coloringSurefaceView.photoView.baseMatrix.mapPoints(basePoint, textCenter);
        float baseX = basePoint[0];
        float baseY = basePoint[1];
        Log.d("src1", textCenter[0] + "," + textCenter[1]);
        Log.d("dst1", basePoint[0] + "," + basePoint[1]);
        float[] source = {baseX, baseY};
        float[] screenPoint = new float[2];
        Matrix matrix = new Matrix(coloringSurefaceView.photoView.suppMatrix);
        matrix.mapPoints(screenPoint, source);
        Log.d("dst2", screenPoint[0] + "," + screenPoint[1]);
        // Moves 1/factor of the remaining distance: target 500, screen 300 and factor 4 give dx
        // 50.
        float dx = (x - screenPoint[0]) / factor;
        float dy = (y - screenPoint[1]) / factor;
        Log.d("x11 - x12", dx + "  ,  " + dy);
        matrix.postTranslate(dx, dy);
        coloringSurefaceView.lastScale = coloringSurefaceView.photoView.getScale();
        // A negative value means unset, so only the first factor seen is kept.
        if (coloringSurefaceView.initialZoomFactor < 0.0f) {
            coloringSurefaceView.initialZoomFactor = factor;
        }
        if (targetScale > coloringSurefaceView.photoView.getScale()) {
            // The scale grows by 1/factor of the remaining ratio, around the moved number point so
            // the point stays where the translate put it. For example, target 8, current 2 and
            // factor 4 give a gap of 3 and a step of 1.75. No scaling happens once the current
            // scale reaches the target.
            float scaleGap = (targetScale / coloringSurefaceView.photoView.getScale()) - 1.0f;
            float stepScale = (scaleGap / factor) + 1.0f;
            matrix.postScale(stepScale, stepScale, screenPoint[0] + dx, screenPoint[1] + dy);
        }
        coloringSurefaceView.photoView.setDisplayMatrix(matrix);
        ColoringSurefaceView.redraw(this.view);
        if (this.view.pulseSize < 1.0f) {
            this.view.zoomDisposable.dispose();
            this.view.isHintAnimating = false;
        }
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        this.view.zoomDisposable = disposable;
    }

}
