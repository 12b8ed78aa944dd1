package app.paint.callbacks;

import color.by.number.coloring.pictures.ui.paint.ProgressFinishedActivity;

import io.reactivex.rxjava3.functions.Action;

/**
 * Stateless Action with a single shared INSTANCE. Running it changes no state.
 */
public final class NoOpRunnable implements Action {
    public static final NoOpRunnable INSTANCE = new NoOpRunnable();

    @Override
    public final void run() {
        // only reads the companion; otherwise does nothing
        ProgressFinishedActivity.Companion companion = ProgressFinishedActivity.companion;
    }
}
