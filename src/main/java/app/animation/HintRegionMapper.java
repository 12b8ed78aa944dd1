package app.animation;

import color.by.number.coloring.pictures.db.bean.RegionInfo;
import color.by.number.coloring.pictures.view.ColoringSurefaceView;
import functional.Mapper2;
import reactive.Observable2;
import scheduling.SchedulerPool;

/**
 * Turns each region into a one-item stream that subscribes on the background pool before the
 * view's transformer and the reset step.
 */
public final class HintRegionMapper implements Mapper2 {
    public final ColoringSurefaceView view;

    public HintRegionMapper(ColoringSurefaceView coloringSurefaceView) {
        this.view = coloringSurefaceView;
    }

    @Override
    public final Object apply(Object o) throws Throwable {
        RegionInfo regionInfo = (RegionInfo) o;
        return Observable2.just(regionInfo).subscribeOn(SchedulerPool.background).compose(this.view.schedulerTransformer).doOnNext(new HintRegionFiller(this, regionInfo));
    }
}
