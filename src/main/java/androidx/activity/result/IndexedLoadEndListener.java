package androidx.activity.result;

import java.util.concurrent.TimeUnit;

import app.paint.callbacks.FinishedRegionConsumer;
import color.by.number.coloring.pictures.ui.paint.ProgressFinishedActivity2;
import color.by.number.coloring.pictures.view.ColoringFinishView;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

/**
 * Listener for the end of a view's loading, for several of the app's pages; the kind chooses the work, target holds
 * the page.
 */
public final class IndexedLoadEndListener implements ColoringFinishView.OnLoadEndListener {
    public final int kind;
    public final Object target;

    public IndexedLoadEndListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onLoadEnd() {
        switch (this.kind) {
            case 5: {
                // The finished page's replay: one painted region per tick, then one tick more to end it.
                ProgressFinishedActivity2 activity = (ProgressFinishedActivity2) this.target;
                activity.setSubscription(Observable.intervalRange(0, activity.regionInfos.size() + 1, 0, 50, TimeUnit.MILLISECONDS)
                        .compose(activity.lifecycleEvent())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new FinishedRegionConsumer(activity, 2), Throwable::printStackTrace));
                return;
            }
            default:
                throw new IllegalStateException("unknown kind " + this.kind);
        }
    }
}
