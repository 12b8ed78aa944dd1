package app.paint.callbacks;

import color.by.number.coloring.pictures.ui.paint.PaintActivity;
import color.by.number.coloring.pictures.view.ColoringSurefaceView;

/**
 * Registered as both the tap-intercept and finished-animation listener. It only holds the
 * PaintActivity.
 */
public final class PaintSurfaceListener implements ColoringSurefaceView.TapInterceptListener, ColoringSurefaceView.FinishedAnimListener {
    public final PaintActivity activity;

    public PaintSurfaceListener(PaintActivity paintActivity) {
        this.activity = paintActivity;
    }
}
