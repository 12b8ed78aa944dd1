/*
 * Runs when a pulse ends. It counts finished pulses on the view and restarts the view's pulse
 * timer after a wait that alternates between none and one second.
 */
package app.animation;

import com.blankj.utilcode.util.LogUtils;
import color.by.number.coloring.pictures.view.ColoringSurefaceView;
import java.util.concurrent.TimeUnit;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Action;

public final class AlphaToggleRunnable implements Action {
    public final ColoringSurefaceView view;

    public AlphaToggleRunnable(ColoringSurefaceView view) {
        this.view = view;
    }

    @Override
    public void run() throws Exception {
        view.alphaCounter++;
        // Even counts wait 1000 ms and odd counts restart at once, so pulses come in pairs with a
        // one-second pause between pairs.
        long time = view.alphaCounter % 2 == 0 ? 1000 : 0;
        LogUtils.log(LogUtils.V,"setAlpha", "end");
        view.alphaTimer = Observable.timer(time, TimeUnit.MILLISECONDS)
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        LogUtils.log(LogUtils.V,"setAlpha", "start");
                        view.startPulseTimer();
                    }
                })
                .subscribe();
    }
}
