package app.animation;

import color.by.number.coloring.pictures.db.bean.RegionInfo;
import color.by.number.coloring.pictures.view.ColoringSurefaceView;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;

public final class RegionFlatMapFunction implements Function {

    public final ColoringSurefaceView view;

    public RegionFlatMapFunction(ColoringSurefaceView view) {
        this.view = view;
    }

    @Override
    public Object apply(Object o) throws Throwable {
        // Each region becomes its own one-item stream on scheduler Schedulers.computation(). It goes through the
        // view's transformer, then gets repainted.
        return Observable.just((RegionInfo) o)
                .subscribeOn(Schedulers.computation())
                .compose(view.lifecycleProvider)
                .doOnNext(new RegionRepaintConsumer(this));
    }

}
