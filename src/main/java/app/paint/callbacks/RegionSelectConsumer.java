/*
 * Consumer that receives a Long index and picks that entry from the region list captured at
 * construction. It fills the region on the paint view, then marks the region's number in the
 * colour adapter without animation. Both kinds do the same work; kind 0 only adds null checks on
 * the captured list and activity.
 */
package app.paint.callbacks;

import app.callbacks.PaintColorAdapter;

import color.by.number.coloring.pictures.db.bean.RegionInfo;
import color.by.number.coloring.pictures.ui.paint.PaintActivity;

import databinding.ActivityPaintBinding;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Callback to select the region at the emitted index.
 */
public final class RegionSelectConsumer implements Consumer {

    /**
     * The list is fixed at construction, so every emitted index must be within its bounds.
     */
    public final List regionInfos;

    public final int kind;
    public final PaintActivity activity;

    public RegionSelectConsumer(List regionInfos, PaintActivity activity, int kind) {
        this.kind = kind;
        this.regionInfos = regionInfos;
        this.activity = activity;
    }

    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0: {
                List regionInfoList = this.regionInfos;
                PaintActivity paintActivity = this.activity;
                Long index = (Long) value;
                PaintActivity.Launcher launcher = PaintActivity.launcher;
                Intrinsics.checkNotNullParameter(regionInfoList, "$regionInfos");
                Intrinsics.checkNotNullParameter(paintActivity, "this$0");
                // The Long is narrowed to int before the lookup, so an index of 3 picks the fourth
                // region. An out-of-range index throws IndexOutOfBoundsException.
                RegionInfo regionInfo = (RegionInfo) regionInfoList.get((int) index.longValue());
                ActivityPaintBinding rootBinding = paintActivity.rootView;
                if (rootBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rootView");
                    throw null;
                }

                // The view is filled before the adapter is checked, so a null adapter throws
                // NullPointerException after the region has already been drawn.
                rootBinding.paintView.fillRegion(regionInfo);
                PaintColorAdapter colorAdapter = paintActivity.colorAdapter;
                Intrinsics.checkNotNull(colorAdapter);
                // false turns off the adapter's animation for this region.
                colorAdapter.fillRegion(regionInfo.number, false);
                break;
            }
            // Same steps without the null checks on the list and activity; a null activity fails
            // at the rootView read.
            default: {
                List regionInfoList = this.regionInfos;
                PaintActivity paintActivity = this.activity;
                RegionInfo regionInfo = (RegionInfo) regionInfoList.get((int) ((Long) value).longValue());
                ActivityPaintBinding rootBinding = paintActivity.rootView;
                if (rootBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rootView");
                    throw null;
                }

                rootBinding.paintView.fillRegion(regionInfo);
                PaintColorAdapter colorAdapter = paintActivity.colorAdapter;
                Intrinsics.checkNotNull(colorAdapter);
                colorAdapter.fillRegion(regionInfo.number, false);
            }
        }

    }
}
