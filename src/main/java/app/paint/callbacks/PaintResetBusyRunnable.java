/*
 * Action counterpart of PaintResetBusyConsumer: it receives no value and clears paintAllRunning
 * for every kind, so both branches leave the activity in the same state.
 */
package app.paint.callbacks;

import color.by.number.coloring.pictures.ui.paint.PaintActivity;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.rxjava3.functions.Action;

/**
 * Callback to reset [PaintActivity.paintAllRunning].
 */
public final class PaintResetBusyRunnable implements Action {

    public final int kind;
    public final PaintActivity activity;

    public PaintResetBusyRunnable(PaintActivity activity, int kind) {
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
                paintActivity.paintAllRunning = false;
                break;
            }
            default: {
                this.activity.paintAllRunning = false;
            }
        }

    }
}
