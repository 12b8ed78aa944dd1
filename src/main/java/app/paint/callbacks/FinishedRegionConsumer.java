/*
 * Drives the region replay in a ProgressFinishedActivity2's finishAnimView. One event loads the
 * finished image and registers a load-end listener. Later Long ticks highlight regionInfos one at
 * a time by index, and once the index passes the end they hide the view and start its animation. A
 * further mode opens the share dialog. The activity's binding and regionInfos are read on every
 * event, so both must be set before the streams start.
 */
package app.paint.callbacks;

import android.view.View;

import bindings.ActivityProgressFinished2Binding;

import kotlin.jvm.internal.Intrinsics;

import color.by.number.coloring.pictures.db.bean.RegionInfo;
import color.by.number.coloring.pictures.ui.paint.ProgressFinishedActivity2;

import kotlin.Unit;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * One consumer for several ProgressFinishedActivity2 streams. The mode is fixed in the constructor
 * and picks the branch that accept runs. Mode 0 and the default branch expect a Long, and mode 1
 * expects Unit. Any other value type throws ClassCastException.
 */
public final class FinishedRegionConsumer implements Consumer {
    public final int mode;
    public final ProgressFinishedActivity2 activity;

    @Override
    public final void accept(Object obj) {
        switch (this.mode) {
            case 0:
                final ProgressFinishedActivity2 progressFinishedActivity2 = this.activity;
                Long l = (Long) obj;
                ProgressFinishedActivity2.Launcher launcher = ProgressFinishedActivity2.launcher;
                Intrinsics.checkNotNullParameter(progressFinishedActivity2, "this$0");
                ActivityProgressFinished2Binding activityProgressFinished2Binding = progressFinishedActivity2.binding;
                // Every binding access checks for null and throws
                // UninitializedPropertyAccessException when the binding was never set.
                if (activityProgressFinished2Binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rootView");
                    throw null;
                }
                // The tick value is ignored. The image is loaded first, and a load-end listener
                // bound to this activity is then set on the same view.
                activityProgressFinished2Binding.finishAnimView.loadImage(progressFinishedActivity2.imageBean);
                ActivityProgressFinished2Binding activityProgressFinished2Binding2 = progressFinishedActivity2.binding;
                if (activityProgressFinished2Binding2 != null) {
                    activityProgressFinished2Binding2.finishAnimView.setOnLoadEndListener(new androidx.activity.result.IndexedLoadEndListener(progressFinishedActivity2, 5));
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("rootView");
                    throw null;
                }
            case 1:
                final ProgressFinishedActivity2 progressFinishedActivity22 = this.activity;
                Unit unit = (Unit) obj;
                ProgressFinishedActivity2.Launcher launcher2 = ProgressFinishedActivity2.launcher;
                Intrinsics.checkNotNullParameter(progressFinishedActivity22, "this$0");
                // Share action; no other state changes.
                progressFinishedActivity22.showShareDialog();
                return;
            default:
                ProgressFinishedActivity2 progressFinishedActivity23 = this.activity;
                Long l2 = (Long) obj;
                ProgressFinishedActivity2.Launcher launcher3 = ProgressFinishedActivity2.launcher;
                Intrinsics.checkNotNullParameter(progressFinishedActivity23, "this$0");
                // The tick is used as a region index. With 3 regions, ticks 0, 1 and 2 highlight
                // regions 0 to 2, and tick 3 and every later tick run the ending below again.
                int longValue = (int) l2.longValue();
                if (longValue < progressFinishedActivity23.regionInfos.size()) {
                    RegionInfo regionInfo = progressFinishedActivity23.regionInfos.get(longValue);
                    ActivityProgressFinished2Binding activityProgressFinished2Binding3 = progressFinishedActivity23.binding;
                    if (activityProgressFinished2Binding3 != null) {
                        activityProgressFinished2Binding3.finishAnimView.highlightRegion(regionInfo);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("rootView");
                        throw null;
                    }
                }
                // all regions shown: hide the view and run the final animation
                ActivityProgressFinished2Binding activityProgressFinished2Binding4 = progressFinishedActivity23.binding;
                if (activityProgressFinished2Binding4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rootView");
                    throw null;
                }
                View finishAnimView = activityProgressFinished2Binding4.finishAnimView;
                Intrinsics.checkNotNullExpressionValue(finishAnimView, "rootView.finishAnimView");
                // The view is hidden before startAnimation is called on it.
                finishAnimView.setVisibility(View.GONE);
                ActivityProgressFinished2Binding activityProgressFinished2Binding5 = progressFinishedActivity23.binding;
                if (activityProgressFinished2Binding5 != null) {
                    activityProgressFinished2Binding5.finishAnimView.startAnimation();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("rootView");
                    throw null;
                }
        }
    }

    public FinishedRegionConsumer(ProgressFinishedActivity2 progressFinishedActivity2, int i) {
        this.mode = i;
        this.activity = progressFinishedActivity2;
    }
}
