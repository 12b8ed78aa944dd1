package app.animation;

import color.by.number.coloring.pictures.db.bean.RegionInfo;
import color.by.number.coloring.pictures.view.ColoringSurefaceView;
import functional.Mapper2;
import logging.Logger2;
import reactive.Observable2;
import scheduling.SchedulerPool;
import unnamed.LogBuilder;

/**
 * Turns each hint region into a one-item stream that subscribes on the background pool, then
 * passes through the view's transformer and runs the pattern fill.
 */
public final class HintPatternMapper implements Mapper2 {
    public final ColoringSurefaceView view;

    public HintPatternMapper(ColoringSurefaceView coloringSurefaceView) {
        this.view = coloringSurefaceView;
    }

    @Override
    public final Object apply(Object o) throws Throwable {
        RegionInfo regionInfo = (RegionInfo) o;
        Logger2.log(2, "ColoringTextureView", LogBuilder.create("showHint hint---adapterIndex = ").append(this.view.adapterIndex).toString());
        return Observable2.just(regionInfo).subscribeOn(SchedulerPool.background).compose(this.view.schedulerTransformer).doOnNext(new HintPatternFiller(this, regionInfo));
    }
}
