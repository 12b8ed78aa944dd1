package app.animation;

import app.paint.callbacks.RegionPaintHandler;
import color.by.number.coloring.pictures.db.bean.RegionInfo;
import color.by.number.coloring.pictures.view.ColoringSurefaceView;
import disposing.Disposable2;
import reactive.Observer2;

/**
 * For each selected region, fills it in the view, then tells the listener with false.
 */
public final class RegionSelectObserver implements Observer2 {
    public final ColoringSurefaceView view;
    public final boolean skipUpdate = false;

    public RegionSelectObserver(ColoringSurefaceView coloringSurefaceView) {
        this.view = coloringSurefaceView;
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(Throwable error) {
    }

    @Override
    public final void onNext(Object o) {
        RegionInfo regionInfo = (RegionInfo) o;
        // skipUpdate is always false, so fillRegion always runs.
        if (!skipUpdate) {
            this.view.fillRegion(regionInfo);
        }
        RegionPaintListener listener = this.view.regionPaintListener;
        if (listener != null) {
            ((RegionPaintHandler) listener).paintRegion(regionInfo, false);
        }
    }

    @Override
    public final void onSubscribe(Disposable2 disposable) {
        this.view.regionSelectDisposable = disposable;
    }
}
