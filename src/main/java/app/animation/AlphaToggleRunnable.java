package app.animation;

import app.log.Logger2;
import color.by.number.coloring.pictures.view.ColoringSurefaceView;
import java.util.concurrent.TimeUnit;
import qb.p_2;
import tb.a_2;

public final class AlphaToggleRunnable implements a_2 {
    public final ColoringSurefaceView view;

    public AlphaToggleRunnable(ColoringSurefaceView view) {
        this.view = view;
    }

    @Override
    public void run() throws Exception {
        view.alphaCounter++;
        // Odd counts restart the animation at once. Even counts wait 1000 ms, so the restart delay
        // alternates.
        long time = view.alphaCounter % 2 == 0 ? 1000 : 0;
        Logger2.log(2,"setAlpha", "end");
        // The timer is kept in alphaTimer so the pending restart can be disposed.
        view.alphaTimer = p_2.timer(time, TimeUnit.MILLISECONDS)
                .doOnComplete(new a_2() {
                    @Override
                    public void run() throws Exception {
                        Logger2.log(2,"setAlpha", "start");
                        view.startAlphaAnimation();
                    }
                })
                .subscribe();
    }
}
