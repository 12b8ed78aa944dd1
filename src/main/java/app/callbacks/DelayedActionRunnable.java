/*
 * Defers one action that needs a target object and an integer, picked by a kind code: for a color
 * list it scrolls to the position and refreshes that row, and every other kind forwards the target
 * and integer to a static helper.
 */
package app.callbacks;

import io.bidmachine.media3.exoplayer.AudioFocusManager;

public final class DelayedActionRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int position;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                int i = this.position;

                ColorListAdapter adapter = (ColorListAdapter) this.target;
                adapter.getRecyclerView().smoothScrollToPosition(i);
                adapter.notifyItemChanged(i);
                return;
            }
            case 1: {
                com.applovin.impl.adview.b_2.o((com.applovin.impl.adview.b_2) this.target, this.position);
                return;
            }
            case 2: {
                com.inmobi.ads.controllers.c_2.B((com.inmobi.ads.controllers.c_2) this.target, this.position);
                return;
            }
            default: {
                AudioFocusManager.a_2.a((AudioFocusManager.a_2) this.target, this.position);
                return;
            }
        }
    }

    /**
     * The position is the second argument and the kind the third, so callers must not swap the two
     * ints.
     */
    public DelayedActionRunnable(Object obj, int i, int i2) {
        this.kind = i2;
        this.target = obj;
        this.position = i;
    }
}
