/*
 * Maps each RegionInfo to its own one-item Observable that runs HintPatternFiller for that region
 * on the computation scheduler, bound by the view's lifecycle transformer. Because it is used
 * inside flatMap, several regions can be filled on different threads. The current color index is
 * logged for each region.
 */
package app.animation;

import color.by.number.coloring.pictures.db.bean.RegionInfo;
import color.by.number.coloring.pictures.view.ColoringSurefaceView;
import io.reactivex.rxjava3.functions.Function;
import com.blankj.utilcode.util.LogUtils;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import unnamed.LogBuilder;

public final class HintPatternMapper implements Function {
    public final ColoringSurefaceView view;

    public HintPatternMapper(ColoringSurefaceView coloringSurefaceView) {
        this.view = coloringSurefaceView;
    }

    @Override
    public final Object apply(Object o) throws Throwable {
        RegionInfo regionInfo = (RegionInfo) o;
        LogUtils.log(LogUtils.V, "ColoringTextureView", LogBuilder.create("showHint hint---adapterIndex = ").append(this.view.currentColorIndex).toString());
        return Observable.just(regionInfo).subscribeOn(Schedulers.computation()).compose(this.view.lifecycleProvider).doOnNext(new HintPatternFiller(this, regionInfo));
    }
}
