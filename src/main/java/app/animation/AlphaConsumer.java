/*
 * Drives the overlay paint's alpha from a counted tick, fading it out and then back in.
 */
package app.animation;

import color.by.number.coloring.pictures.view.ColoringSurefaceView;
import io.reactivex.rxjava3.functions.Consumer;

public final class AlphaConsumer implements Consumer {
    public final ColoringSurefaceView view;

    public AlphaConsumer(ColoringSurefaceView view) {
        this.view = view;
    }

    @Override
    public void accept(Object o) throws Throwable {
        int i = (int) (long) o;
        // Ticks up to 255 lower the alpha (0 gives 255); later ticks raise it again (300 gives
        // 45).
        if (i <= 255) {
            view.overlayPaint.setAlpha(255 - i);
        } else {
            view.overlayPaint.setAlpha(i - 255);
        }
    }
}
