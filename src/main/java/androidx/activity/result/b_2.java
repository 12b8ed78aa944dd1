package androidx.activity.result;

import android.graphics.Color;
import android.view.View;

import androidx.palette.graphics.Palette;

import color.by.number.coloring.pictures.view.ColoringSurefaceView;

/**
 * One class for several of the painter's small callbacks; the kind in a chooses the work, b holds what it works on.
 */
public final class b_2 implements Palette.PaletteAsyncListener, ColoringSurefaceView.PathCallback {
    public final int a;
    public final Object b;

    public b_2(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public void onGenerated(Palette palette) {
        switch (this.a) {
            case 7:
                // The picture's dominant colour becomes the background of the view in b.
                if (palette != null) {
                    ((View) this.b).setBackgroundColor(palette.getDominantColor(Color.WHITE));
                }
                return;
            default:
                throw new IllegalStateException("unknown kind " + this.a);
        }
    }
}
