/*
 * Watches the view's automatic painting stream. Whether the stream ends normally or with an error,
 * it copies the filled pixel buffer into the view's bitmap, marks all regions colored and clears
 * the painting flag. The subscription handle is stored on the view.
 */
package app.animation;

import android.graphics.Bitmap;

import com.blankj.utilcode.util.LogUtils;
import color.by.number.coloring.pictures.db.bean.RegionInfo;
import color.by.number.coloring.pictures.view.ColoringSurefaceView;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import unnamed.LogBuilder;
import unnamed.LogMessageFormatter;

public final class AutoPaintObserver implements Observer {
    public final ColoringSurefaceView view;

    public AutoPaintObserver(ColoringSurefaceView view) {
        this.view = view;
    }

    @Override
    public void onSubscribe(Disposable d) {
        view.pendingDisposable = d;
    }

    @Override
    public void onNext(Object o) {
        RegionInfo info = (RegionInfo) o;
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.log(LogUtils.V,"ColoringTextureView", LogMessageFormatter.format(e, LogBuilder.create("autoPaint-error")));
        // A missing or recycled bitmap cannot take pixels, so in that case the completion flags
        // are left unchanged.
        if (view.bitmap == null || view.bitmap.isRecycled())
            return;
        // Writes the whole filled buffer with a stride equal to the view width, so the buffer must
        // hold width times height entries.
        view.bitmap.setPixels(view.filledPixels, 0, view.viewWidth, 0, 0, view.viewWidth, view.viewHeight);
        view.allRegionsColored = true;
        view.isPainting = false;
    }

    @Override
    public void onComplete() {
        LogUtils.log(LogUtils.V,"ColoringTextureView", LogBuilder.create("autoPaintEnd ").append(Thread.currentThread().getName()).toString());
        if (view.bitmap == null || view.bitmap.isRecycled())
            return;
        view.bitmap.setPixels(view.filledPixels, 0, view.viewWidth, 0, 0, view.viewWidth, view.viewHeight);
        view.allRegionsColored = true;
        view.isPainting = false;
    }
}
