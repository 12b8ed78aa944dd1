/*
 * Main-thread result handler for scheduleFill. After the pixel redraw it ignores the Boolean
 * result and, when a callback was given, casts it to reach a PaintActivity and calls
 * exitPaintPage. With a null callback it does nothing.
 */
package color.by.number.coloring.pictures.view;

import color.by.number.coloring.pictures.ui.paint.PaintActivity;

import io.reactivex.rxjava3.functions.Consumer;

public final class PaintResultConsumer implements Consumer<Boolean> {
    public final ColoringSurefaceView.PathCallback callback;

    public PaintResultConsumer(ColoringSurefaceView.PathCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Boolean result) throws Throwable {
        ColoringSurefaceView.PathCallback callback = this.callback;
        if (callback != null) {
            PaintActivity activity = (PaintActivity) ((androidx.activity.result.b_2) (Object) callback).b;
            activity.exitPaintPage();
        }
    }
}
