package app.paint.callbacks;

import app.animation.RegionPaintListener;

import app.callbacks.PaintColorAdapter;

import app.core.StartupApplication;

import color.by.number.coloring.pictures.db.bean.RegionInfo;
import color.by.number.coloring.pictures.ui.paint.PaintActivity;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.rxjava3.functions.Predicate;

import app.abtest.AbTestChecker;

/**
 * One object serves both as the filter on emitted regions and as the listener that applies each
 * painted region to the activity.
 */
public final class RegionPaintHandler implements Predicate, RegionPaintListener {

    public final PaintActivity activity;

    public RegionPaintHandler(PaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean test(Object value) {
        PaintActivity paintActivity = this.activity;
        RegionInfo regionInfo = (RegionInfo) value;
        PaintActivity.Launcher launcher = PaintActivity.launcher;
        Intrinsics.checkNotNullParameter(paintActivity, "this$0");
        // Passes only regions the activity has not cached for this image and number; for example,
        // a region already cached under the same image and number is dropped.
        return !paintActivity.hasCachedRegion(regionInfo.imageId, regionInfo.number);
    }

    @Override
    public final void paintRegion(RegionInfo regionInfo, boolean animate) {
        PaintActivity paintActivity = this.activity;
        PaintActivity.Launcher launcher = PaintActivity.launcher;
        Intrinsics.checkNotNullParameter(paintActivity, "this$0");
        // Each painted region raises the count by one and enables the exit dialog, whether or not
        // the colour adapter is set.
        paintActivity.regionCount = paintActivity.regionCount + 1;
        paintActivity.exitDialogEnabled = true;
        PaintColorAdapter colorAdapter = paintActivity.colorAdapter;
        if (colorAdapter != null) {
            colorAdapter.fillRegion(regionInfo.number, animate);
        }

        StartupApplication.Companion companion = StartupApplication.companion;
        // Runs on every painted region, before the guide check.
        AbTestChecker.check(StartupApplication.mmkvRoot);
        if (paintActivity.showPaintGuide) {
            // The guide is hidden only while it is being shown.
            paintActivity.hideGuide();
        }

    }
}
