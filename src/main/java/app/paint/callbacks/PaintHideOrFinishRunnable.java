/*
 * Runnable whose kind picks between hiding the hint and guide views of the paint screen (kind 0)
 * and finishing the activity (any other kind).
 */
package app.paint.callbacks;

import android.view.View;

import color.by.number.coloring.pictures.ui.paint.PaintActivity;

import databinding.ActivityPaintBinding;

import kotlin.jvm.internal.Intrinsics;

/**
 * Hides two views of the paint screen, or finishes the activity.
 */
public final class PaintHideOrFinishRunnable implements Runnable {

    public final int kind;
    public final PaintActivity activity;

    public PaintHideOrFinishRunnable(PaintActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                PaintActivity paintActivity = this.activity;
                PaintActivity.Launcher launcher = PaintActivity.launcher;
                Intrinsics.checkNotNullParameter(paintActivity, "this$0");
                // rootView is read fresh from the activity; if it was never set, the read throws
                // UninitializedPropertyAccessException instead of failing later.
                ActivityPaintBinding rootBinding = paintActivity.rootView;
                if (rootBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rootView");
                    throw null;
                }

                // The view keeps its layout space, unlike GONE.
                rootBinding.hideView.setVisibility(View.INVISIBLE);
                // The binding is read and checked again before the second view is hidden.
                rootBinding = paintActivity.rootView;
                if (rootBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rootView");
                    throw null;
                }

                rootBinding.guideView.setVisibility(View.INVISIBLE);
                break;
            }
            // Every kind other than 0 simply closes the activity.
            default: {
                this.activity.finish();
            }
        }

    }
}
