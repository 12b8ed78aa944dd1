/*
 * Consumer that takes a Throwable, ignores it, and clears the activity's paintAllRunning flag.
 * Both kinds do the same thing; kind 0 only adds a null check on the activity first.
 */
package app.paint.callbacks;

import color.by.number.coloring.pictures.ui.paint.PaintActivity;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Callback to reset [PaintActivity.paintAllRunning].
 */
public final class PaintResetBusyConsumer implements Consumer {

    public final int kind;
    public final PaintActivity activity;

    public PaintResetBusyConsumer(PaintActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0: {
                PaintActivity paintActivity = this.activity;
                // The error is cast but never read; any value that is not a Throwable throws
                // ClassCastException.
                Throwable error = (Throwable) value;
                PaintActivity.Launcher launcher = PaintActivity.launcher;
                Intrinsics.checkNotNullParameter(paintActivity, "this$0");
                paintActivity.paintAllRunning = false;
                break;
            }
            default: {
                PaintActivity paintActivity = this.activity;
                Throwable error = (Throwable) value;

                // Only the flag changes; the error is neither logged nor rethrown.
                paintActivity.paintAllRunning = false;
            }
        }

    }
}
