package app.photoview;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** The long press on the view PhotoViewAttacher drives, reported to its long-press listener. */
public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    private final PhotoViewAttacher attacher;

    public GestureListener(PhotoViewAttacher attacher) {
        this.attacher = attacher;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        FlingListener listener = attacher.photoViewCallback;
        if (listener != null) {
            listener.onLongClick(event.getX(), event.getY());
        }
    }
}
