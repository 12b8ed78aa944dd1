package app.photoview;

/**
 * What a zoomable view that PhotoViewAttacher drives answers to a long press at (x, y), in the view's coordinates;
 * true when the press was handled.
 */
public interface FlingListener {
    boolean onLongClick(float x, float y);
}
