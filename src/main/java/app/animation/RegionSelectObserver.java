/*
 * Observer for selected regions. Each RegionInfo item is filled on the view and then reported to
 * regionFillCallback, with false as the second argument. skipUpdate is fixed at false, so
 * fillRegion runs for every item. Completion and errors are ignored, and the subscription is
 * stored in regionSelectDisposable so the view can cancel it.
 */
package app.animation;

import app.paint.callbacks.RegionPaintHandler;
import color.by.number.coloring.pictures.db.bean.RegionInfo;
import color.by.number.coloring.pictures.view.ColoringSurefaceView;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.core.Observer;

public final class RegionSelectObserver implements Observer {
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
        if (!skipUpdate) {
            this.view.fillRegion(regionInfo);
        }
        RegionPaintListener listener = this.view.regionFillCallback;
        if (listener != null) {
            ((RegionPaintHandler) listener).paintRegion(regionInfo, false);
        }
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        this.view.regionSelectDisposable = disposable;
    }
}
