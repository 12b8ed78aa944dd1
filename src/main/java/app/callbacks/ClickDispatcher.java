/*
 * Serves as the click listener for two kinds of views, holding what each click needs from the time
 * the view is bound. For a paint color row it moves the adapter's highlighted position to the
 * clicked row, after an optional veto from the selection listener. For a tab title it updates the
 * indicator and then tells the main activity to switch tabs.
 */
package app.callbacks;

import android.view.View;

import color.by.number.coloring.pictures.bean.paint.ColorInfo;
import color.by.number.coloring.pictures.ui.main.MainActivity;

import app.melvenix.MultiCallback;
import net.lucode.hackware.magicindicator.MagicIndicator;

// kind 0 selects a paint color, any other kind switches the main tab
public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object data;
    public final int position;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                PaintColorAdapter paintColorAdapter = (PaintColorAdapter) this.target;
                ColorInfo colorInfo = (ColorInfo) this.data;
                int i = this.position;
                // Clicks are ignored while any finished color still awaits removal, since row
                // positions are about to shift, and on a color that is already fully painted.
                if (paintColorAdapter.pendingCompletions.size() > 0 || colorInfo.finishedCount == colorInfo.totalCount) {
                    return;
                }
                PaintColorAdapter.SelectionListener selectionListener = paintColorAdapter.selectionListener;
                if (selectionListener != null) {
                    // A false return from applyPaintColor keeps the current selection and skips
                    // both row refreshes.
                    if (!((MultiCallback) selectionListener).applyPaintColor(colorInfo)) {
                        return;
                    }
                    // Both the old and the new row are refreshed so convert redraws their scale
                    // and highlight.
                    paintColorAdapter.notifyItemChanged(paintColorAdapter.selectedPos);
                    paintColorAdapter.selectedPos = i;
                    paintColorAdapter.notifyItemChanged(i);
                    return;
                }
                paintColorAdapter.notifyItemChanged(paintColorAdapter.selectedPos);
                paintColorAdapter.selectedPos = i;
                paintColorAdapter.notifyItemChanged(i);
                return;
            }
            default:
                MagicIndicator magicIndicator = (MagicIndicator) this.target;
                int i2 = this.position;
                MainActivity this$0 = (MainActivity) this.data;
                // The indicator is moved first, then the activity switches to the same index.
                magicIndicator.onPageSelected(i2);
                MainActivity.Companion companion = MainActivity.companion;
                this$0.selectTab(i2);
                return;
        }
    }

    public ClickDispatcher(PaintColorAdapter paintColorAdapter, ColorInfo colorInfo, int i) {
        this.kind = 0;
        this.target = paintColorAdapter;
        this.data = colorInfo;
        this.position = i;
    }

    /**
     * Argument order differs from the color constructor: here the position comes before the
     * activity.
     */
    public ClickDispatcher(MagicIndicator magicIndicator, int i, MainActivity mainActivity) {
        this.kind = 1;
        this.target = magicIndicator;
        this.position = i;
        this.data = mainActivity;
    }
}
