/*
 * Backs the list of paint colors: each row shows one color's progress, and the adapter tracks
 * which row is selected. fillRegion counts a filled region toward the first unfinished color that
 * owns it and refreshes that row. When that color completes, it schedules FinishedPaintObserver on
 * a timer to remove it. ClickDispatcher and FinishedPaintObserver read and change selectedPos,
 * pendingCompletions and autoAdvance directly, so those fields are shared state among the three
 * classes.
 */
package app.callbacks;

import color.by.number.coloring.pictures.R;
import color.by.number.coloring.pictures.bean.paint.ColorInfo;
import color.by.number.coloring.pictures.db.bean.RegionInfo;
import color.by.number.coloring.pictures.view.PaintProcessView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.melvenix.MultiCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.blankj.utilcode.util.LogUtils;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import unnamed.LogBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class PaintColorAdapter extends BaseQuickAdapter<ColorInfo, BaseViewHolder> {
    /**
     * Set by FinishedPaintObserver.onSubscribe for the most recent completion timer.
     */
    public Disposable disposable;
    /**
     * Code here and in ClickDispatcher casts this to MultiCallback before calling applyPaintColor.
     */
    public SelectionListener selectionListener;

    /**
     * Final and set to true, so every completion reported to a finishedListener also schedules its
     * removal.
     */
    public final boolean completionEnabled;
    /**
     * -1 means no row is selected; getSelectedItem returns null for it and for any index past the
     * end of the list.
     */
    public int selectedPos;
    // one entry per finished color whose removal has not run yet; clicks are ignored meanwhile
    public final ArrayList pendingCompletions;
    /**
     * When true, removing a finished color selects its neighbor; it starts true.
     */
    public boolean autoAdvance;

    public PaintFinishedListener finishedListener;

    public interface SelectionListener {
    }

    public interface PaintFinishedListener {
        void onFinished(ColorInfo color);
    }

    public PaintColorAdapter(List<ColorInfo> list) {
        super(R.layout.item_paint_color, list);
        new HashMap();
        this.selectedPos = -1;
        this.pendingCompletions = new ArrayList();
        this.autoAdvance = true;
        this.completionEnabled = true;
    }

    /**
     * needUpdate only picks the removal delay: 500 ms when true, none when false.
     */
    public final void fillRegion(int regionNumber, boolean needUpdate) {
        int index = 0;
        ColorInfo validColor = null;
        List<ColorInfo> data = this.getData();
        search:
        while (index < data.size()) {
            ColorInfo colorInfo = data.get(index);
            if (colorInfo != null) {
                List<? extends RegionInfo> regions = colorInfo.regions;
                int finishedCount = colorInfo.finishedCount;
                int totalCount = colorInfo.totalCount;

                if (finishedCount < totalCount) {
                    // The labeled break leaves both loops at the first match, so a region number
                    // is counted once, toward the earliest unfinished color listing it, and index
                    // stays at that color's position.
                    for (int i = 0; i < regions.size(); i++) {
                        if (regionNumber == regions.get(i).number) {
                            colorInfo.finishedCount++;
                            validColor = colorInfo;
                            break search;
                        }
                    }
                }
            }
            index++;
        }
        // When no unfinished color owns the region, no count changes and nothing is refreshed.
        if (validColor == null) {
            return;
        }
        LogUtils.log(LogUtils.V, "PaintActivity", "1  setRegionFillListener->updateFillProcess  pos =" + index);
        final int i = index;
        // The row refresh is posted to the RecyclerView rather than run directly, so it runs on
        // the view's thread after the current work.
        this.getRecyclerView().post(new Runnable() {
            @Override
            public final void run() {
                PaintColorAdapter.this.notifyItemChanged(i);
            }
        });
        // Completion is acted on only when a finishedListener is set; without one, no removal
        // timer is scheduled for this color.
        if (validColor.totalCount == validColor.finishedCount) {
            PaintFinishedListener paintFinishedListener = this.finishedListener;
            if (paintFinishedListener != null) {
                paintFinishedListener.onFinished(validColor);
                if (this.completionEnabled) {
                    // The marker is added before the timer starts, so row clicks stay blocked
                    // until the observer removes a finished color.
                    this.pendingCompletions.add(Boolean.TRUE);
                    Observable.timer(needUpdate ? 500L : 0L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.single()).observeOn(AndroidSchedulers.mainThread()).subscribe(new FinishedPaintObserver(this));
                }
            }
        }
    }

    @Override
    public final void convert(BaseViewHolder holder, ColorInfo item) {
        int adapterPosition = holder.getAdapterPosition();
        PaintProcessView paintProcessView = (PaintProcessView) holder.getView(R.id.paint_process_view);
        // The selected row is drawn at full size and passed as highlighted; every other row
        // shrinks to 90%.
        boolean z = this.selectedPos == adapterPosition;
        if (z) {
            paintProcessView.setScaleX(1.0F);
            paintProcessView.setScaleY(1.0F);
        } else {
            paintProcessView.setScaleX(0.9F);
            paintProcessView.setScaleY(0.9F);
        }
        paintProcessView.updateProgress(item.number, z, item.totalCount, item.finishedCount, item.color, null);
        // A new listener is created on every bind and holds the adapter position as of this bind.
        holder.itemView.setOnClickListener(new ClickDispatcher(this, item, adapterPosition));
    }

    public final ColorInfo getSelectedItem() {
        if (this.selectedPos < this.getData().size()) {
            int i = this.selectedPos;
            if (i >= 0) {
                return this.getData().get(i);
            }
        }
        return null;
    }

    public final void setSelected(ColorInfo colorInfo, boolean z) {
        // Falls back to position 0 when colorInfo is null or no color has its number; for example,
        // numbers [3, 5, 8] and a color numbered 8 select position 2.
        int i = 0;
        if (colorInfo != null) {
            List<ColorInfo> list = this.getData();
            for (int i2 = 0; i2 < list.size(); i2++) {
                if (list.get(i2).number == colorInfo.number) {
                    i = i2;
                    break;
                }
            }
        }
        StringBuilder message = LogBuilder.create("setSelected  oldPos = ");
        message.append(this.selectedPos);
        message.append("-----newPos = ");
        message.append(i);
        LogUtils.log(LogUtils.V, "PaintActivity", message.toString());
        notifyItemChanged(this.selectedPos);
        this.selectedPos = i;
        notifyItemChanged(i);
        // The selection listener is told only when z is true, and it receives the given color.
        if (z) {
            ((MultiCallback) this.selectionListener).applyPaintColor(colorInfo);
        }
    }
}
