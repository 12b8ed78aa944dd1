/*
 * Observer whose completion chains into showing hints. When the upstream finishes, it clears
 * isLoading and copies the regions of the color at currentColorIndex into hintRegions. If hints
 * are enabled, it sets isLoading again and runs HintPatternMapper over those regions, with
 * HintProgressObserver at the end. showHint is fixed at true, so that block is always entered on
 * completion. Errors only clear isLoading, items are only logged, and the subscription is kept in
 * removeHintDisposable.
 */
package app.animation;

import color.by.number.coloring.pictures.bean.paint.ColorInfo;
import color.by.number.coloring.pictures.view.ColoringSurefaceView;
import io.reactivex.rxjava3.disposables.Disposable;
import com.blankj.utilcode.util.LogUtils;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import unnamed.LogBuilder;

public final class HintShowObserver implements Observer {
    public final ColoringSurefaceView view;
    public final boolean showHint = true;

    public HintShowObserver(ColoringSurefaceView coloringSurefaceView) {
        this.view = coloringSurefaceView;
    }

    @Override
    public final void onComplete() {
        view.isLoading = false;
        LogUtils.log(LogUtils.V, "ColoringTextureView", LogBuilder.create("removeHint end   ---adapterIndex = ").append(view.currentColorIndex).toString());
        if (showHint) {
            ColoringSurefaceView view = this.view;
            int adapterIndex = view.currentColorIndex;
            try {
                if (view.isLoading) {
                    LogUtils.log(LogUtils.V, "ColoringTextureView", "showHint-isLoading-return ---adapterIndex = " + view.currentColorIndex);
                } else if (view.colorInfoList == null || view.colorInfoList.size() <= adapterIndex) {
                    LogUtils.log(LogUtils.V, "ColoringTextureView", "showHint-colorGroupBeanList-return ---adapterIndex = " + view.currentColorIndex);
                } else {
                    int size = ((ColorInfo) view.colorInfoList.get(adapterIndex)).regions.size();
                    ColorInfo colorInfoBean = (ColorInfo) view.colorInfoList.get(adapterIndex);
                    // hintRegions is replaced even when hints are disabled, so after any
                    // completion that reaches this branch it mirrors the current color's regions.
                    view.hintRegions.clear();
                    view.hintRegions.addAll(colorInfoBean.regions);
                    if (!view.hintsEnabled) {
                        LogUtils.log(LogUtils.V, "ColoringTextureView", "showHint-isShowHint-return ---adapterIndex = " + view.currentColorIndex);
                    } else {
                        int size2 = view.hintRegions.size();
                        // Set before subscribing; HintProgressObserver clears it on completion or
                        // error.
                        view.isLoading = true;
                        LogUtils.log(LogUtils.V, "ColoringTextureView", "showHint start---adapterIndex = " + view.currentColorIndex);
                        // Each region becomes its own computation-thread Observable through the
                        // mapper. The flatMap result completes only after all of them finish, and
                        // that is when the bitmap upload happens.
                        Observable.fromIterable(view.hintRegions).compose(view.lifecycleProvider).flatMap(new HintPatternMapper(view)).subscribe(new HintProgressObserver(view));
                    }
                }
            } catch (Exception e) {
                LogUtils.log(LogUtils.V, "ColoringTextureView", "showHint-Exception---adapterIndex = " + view.currentColorIndex);
                view.isLoading = false;
            }
        }
    }

    @Override
    public final void onError(Throwable error) {
        LogUtils.log(LogUtils.V, "ColoringTextureView", LogBuilder.create("removeHint-error  - --adapterIndex = ").append(this.view.currentColorIndex).toString());
        this.view.isLoading = false;
    }

    @Override
    public final void onNext(Object o) {
        LogUtils.log(LogUtils.V, "ColoringTextureView", LogBuilder.create("onNext-error  - --adapterIndex = ").append(this.view.currentColorIndex).toString());
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        this.view.removeHintDisposable = disposable;
    }
}
