/*
 * Receives the timer that PaintColorAdapter.fillRegion schedules when a color becomes complete. It
 * then removes finished colors from the adapter, moves the selection to a neighbor and drops one
 * pending-completion marker per removed color, which lets clicks through again once no markers are
 * left.
 */
package app.callbacks;

import color.by.number.coloring.pictures.bean.paint.ColorInfo;

import com.blankj.utilcode.util.LogUtils;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public final class FinishedPaintObserver implements Observer<Long> {
    public final PaintColorAdapter adapter;

    public FinishedPaintObserver(PaintColorAdapter paintColorAdapter) {
        this.adapter = paintColorAdapter;
    }

    @Override
    public final void onNext(Long time) {
        PaintColorAdapter paintColorAdapter;
        int i = 0;
        // The index advances only past an unfinished color, because removeAt shifts the next color
        // into the same slot, so consecutive finished colors are all removed.
        while (true) {
            paintColorAdapter = this.adapter;
            if (i >= paintColorAdapter.getData().size()) {
                return;
            }
            ColorInfo colorInfo = paintColorAdapter.getData().get(i);
            if (colorInfo.finishedCount >= colorInfo.totalCount) {
                paintColorAdapter.removeAt(i);
                int size = paintColorAdapter.getData().size();
                int i2 = i;
                // Example: removing index 2 of three leaves two items, so the slot falls back to
                // 1; removing index 0 keeps it at 0; removing the only item gives -1, which is
                // clamped to 0 but not used because the list is empty.
                if (i >= size) {
                    i2 = i - 1;
                }
                StringBuilder message = new StringBuilder("3-1 removeIndex oldPos= ").append(i2).append("-----getData()。size= ");
                message.append(paintColorAdapter.getData().size());
                LogUtils.log(LogUtils.V, "PaintActivity", message.toString());
                int nextIndex = Math.min(i2, paintColorAdapter.getData().size() - 1);
                LogUtils.log(LogUtils.V, "PaintActivity", "3-2 removeIndex = " + nextIndex);
                if (nextIndex < 0) {
                    nextIndex = 0;
                }
                if (paintColorAdapter.getData().size() > 0 && paintColorAdapter.autoAdvance) {
                    LogUtils.log(LogUtils.V, "PaintActivity", "3-3 removeIndex = " + nextIndex);
                    // Passing false moves the highlight without calling the selection listener.
                    paintColorAdapter.setSelected(paintColorAdapter.getData().get(nextIndex), false);
                }
                if (paintColorAdapter.pendingCompletions.size() > 0) {
                    paintColorAdapter.pendingCompletions.remove(0);
                }
                continue;
            }
            i++;
        }
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(Throwable e) {
    }

    @Override
    public final void onSubscribe(Disposable d) {
        // Stores the timer's disposable on the adapter, replacing any earlier one.
        this.adapter.disposable = d;
    }
}
