package app.photoview;

import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * A tap on the view PhotoViewAttacher drives: reported to its photo tap listener with the tap's place in the view
 * and as fractions of the shown image (outside the image, nothing is reported).
 */
public final class TapListener {
    private final PhotoViewAttacher attacher;

    public TapListener(PhotoViewAttacher attacher) {
        this.attacher = attacher;
    }

    public boolean onSingleTapConfirmed(MotionEvent event) {
        PhotoViewAttacher.PhotoTapListener listener = attacher.photoTapListener;
        RectF rect = attacher.getDisplayRect();
        if (listener == null || rect == null || !rect.contains(event.getX(), event.getY())) {
            return false;
        }
        float xFraction = (event.getX() - rect.left) / rect.width();
        float yFraction = (event.getY() - rect.top) / rect.height();
        listener.onPhotoTap(event.getX(), event.getY(), xFraction, yFraction);
        return true;
    }
}
