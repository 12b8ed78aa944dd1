package app.animation;

import color.by.number.coloring.pictures.db.bean.RegionInfo;
import color.by.number.coloring.pictures.view.ColoringSurefaceView;
import oc.a_2;
import qb.p_2;
import tb.n_2;

public final class RegionFlatMapFunction implements n_2 {

    public final ColoringSurefaceView view;

    public RegionFlatMapFunction(ColoringSurefaceView view) {
        this.view = view;
    }

    @Override
    public Object apply(Object o) throws Throwable {
        // Each region becomes its own one-item stream on scheduler a_2.b. It goes through the
        // view's transformer, then gets repainted.
        return p_2.just((RegionInfo) o)
                .subscribeOn(a_2.b)
                .compose(view.transformer)
                .doOnNext(new RegionRepaintConsumer(this));
    }

}
