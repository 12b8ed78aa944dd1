package androidx.activity;

import kotlin.jvm.functions.Function0;

/**
 * Runnable that runs the app's Kotlin actions where a Runnable is asked for (the confirm button of MessageDialog).
 * The kind chooses the work.
 */
public final class e_2 implements Runnable {
    public final int kind;
    public final Object action;

    public e_2(Object action, int kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 4:
                ((Function0<?>) this.action).invoke();
                return;
            default:
                throw new IllegalStateException("unknown kind " + this.kind);
        }
    }
}
