/*
 * Rebuilds the coloring view's cached image. It resets partly transparent entries of the view's
 * pixel array in place, copies the array into the view's bitmap and draws lines unless hidden. It
 * then stores the bitmap in CacheImageLoader under the image's id and emits TRUE before
 * completing.
 */
package app.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import cache.CacheImageLoader;

import color.by.number.coloring.pictures.view.ColoringSurefaceView;


import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.ObservableEmitter;

public final class PixelRedrawAction implements ObservableOnSubscribe {
    public final ColoringSurefaceView surfaceView;

    public PixelRedrawAction(ColoringSurefaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        ColoringSurefaceView view = this.surfaceView;
        try {
            // Partly transparent pixels go back to their original color, or to white
            for (int i = 0; i < view.filledPixels.length; i++) {
                int alpha = Color.alpha(view.filledPixels[i]);
                // Only alpha 221 to 254 is reset; fully opaque pixels and those at 220 or below
                // stay.
                if (alpha > 220 && alpha < 255) {
                    // For example, a pixel with alpha 230 becomes originalPixels[i] on a gray
                    // background and opaque white otherwise.
                    if (view.isGrayBg) {
                        view.filledPixels[i] = view.originalPixels[i];
                    } else {
                        view.filledPixels[i] = Color.WHITE;
                    }
                }
            }
            Bitmap bitmap = view.bitmap;
            // A missing or recycled bitmap skips the copy; setPixels uses viewWidth as both stride
            // and width, so filledPixels must hold at least viewWidth times viewHeight entries.
            if (bitmap != null && !bitmap.isRecycled()) {
                int width = view.viewWidth;
                view.bitmap.setPixels(view.filledPixels, 0, width, 0, 0, width, view.viewHeight);
            }
            Canvas canvas = new Canvas(view.bitmap);
            if (!view.hideLines) {
                view.drawLines(canvas);
            }
            BitmapDrawable drawable = new BitmapDrawable(view.bitmap);
            CacheImageLoader.put(view.imageBean.getId(), drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ObservableEmitter cacheEmitter = emitter;
        cacheEmitter.onNext(Boolean.TRUE);
        cacheEmitter.onComplete();
    }
}
