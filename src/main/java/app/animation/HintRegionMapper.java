/*
 * Maps each RegionInfo to a one-item Observable that runs HintRegionFiller for that region on the
 * computation scheduler, under the view's lifecycle transformer. A flatMap over many regions
 * therefore clears their hint pixels concurrently.
 */
package app.animation;

import color.by.number.coloring.pictures.db.bean.RegionInfo;
import color.by.number.coloring.pictures.view.ColoringSurefaceView;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class HintRegionMapper implements Function {
    public final ColoringSurefaceView view;

    public HintRegionMapper(ColoringSurefaceView coloringSurefaceView) {
        this.view = coloringSurefaceView;
    }

    @Override
    public final Object apply(Object o) throws Throwable {
        RegionInfo regionInfo = (RegionInfo) o;
        return Observable.just(regionInfo).subscribeOn(Schedulers.computation()).compose(this.view.lifecycleProvider).doOnNext(new HintRegionFiller(this, regionInfo));
    }
}
