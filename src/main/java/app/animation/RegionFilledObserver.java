/*
 * Receives the result of a tap animation and passes the region found at the tap to the view's
 * region fill callback. The view's pending-tap flag is cleared on both success and error.
 */
package app.animation;

import com.blankj.utilcode.util.LogUtils;
import app.paint.callbacks.RegionPaintHandler;
import color.by.number.coloring.pictures.db.bean.RegionInfo;
import color.by.number.coloring.pictures.view.ColoringSurefaceView;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public final class RegionFilledObserver implements Observer<Object[]> {

    public final ColoringSurefaceView view;
    public final float x, y;

    public RegionFilledObserver(ColoringSurefaceView view, float x, float y) {
        this.view = view;
        this.x = x;
        this.y = y;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Object[] objects) {
        LogUtils.log(LogUtils.V, "onPhotoTap", "end-tapAnim");
        view.tapPending = false;
        // Index 1 of the emitted array must hold a RegionInfo; index 0 is not read here.
        RegionInfo regionInfo = (RegionInfo) objects[1];
        // paintRegion is called with true, and the cast requires the callback to be a
        // RegionPaintHandler.
        if (view.regionFillCallback != null)
            ((RegionPaintHandler) view.regionFillCallback).paintRegion(regionInfo, true);
        LogUtils.log(LogUtils.V, "onPhotoTap", "end-onRegionFilled");
    }

    @Override
    public void onError(Throwable e) {
        view.tapPending = false;
    }

    @Override
    public void onComplete() {
    }
}
