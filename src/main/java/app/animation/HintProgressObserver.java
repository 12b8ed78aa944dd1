/*
 * Terminal observer for the hint-painting stream. It keeps the subscription so the view can cancel
 * it, ignores each item, and on completion clears isLoading and uploads filledPixels into the
 * view's bitmap in one call. On error it only clears isLoading, so pixels already written stay in
 * the buffer but are not uploaded.
 */
package app.animation;

import android.graphics.Bitmap;

import color.by.number.coloring.pictures.view.ColoringSurefaceView;
import io.reactivex.rxjava3.disposables.Disposable;
import com.blankj.utilcode.util.LogUtils;
import io.reactivex.rxjava3.core.Observer;
import unnamed.LogBuilder;

public final class HintProgressObserver implements Observer {
    public final ColoringSurefaceView view;

    public HintProgressObserver(ColoringSurefaceView coloringSurefaceView) {
        this.view = coloringSurefaceView;
    }

    @Override
    public final void onComplete() {
        ColoringSurefaceView view = this.view;
        // The flag is cleared before the bitmap check, so loading ends even when no usable bitmap
        // exists.
        view.isLoading = false;
        Bitmap bitmap = view.bitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            LogUtils.log(LogUtils.V, "ColoringTextureView", LogBuilder.create(" showHint end---adapterIndex = ").append(this.view.currentColorIndex).toString());
            ColoringSurefaceView current = this.view;
            // Copies the whole buffer with stride viewWidth, so filledPixels must hold at least
            // viewWidth * viewHeight entries.
            current.bitmap.setPixels(current.filledPixels, 0, current.viewWidth, 0, 0, current.viewWidth, current.viewHeight);

            LogUtils.log(LogUtils.V, "ColoringTextureView", LogBuilder.create("showHint   setPixels end---adapterIndex = ").append(this.view.currentColorIndex).toString());
        }
    }

    @Override
    public final void onError(Throwable error) {
        LogUtils.log(LogUtils.V, "ColoringTextureView", LogBuilder.create("showHint-error---adapterIndex = ").append(this.view.currentColorIndex).toString());
        this.view.isLoading = false;
    }

    @Override
    public final void onNext(Object o) {
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        LogUtils.log(LogUtils.V, "ColoringTextureView", LogBuilder.create("showHint do---adapterIndex = ").append(this.view.currentColorIndex).toString());
        this.view.showHintDisposable = disposable;
    }
}
