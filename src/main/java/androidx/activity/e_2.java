package androidx.activity;

import kotlin.jvm.functions.Function0;

/**
 * Runnable that runs the app's Kotlin actions where a Runnable is asked for (the confirm button of MessageDialog).
 * The kind in a chooses the work.
 */
public final class e_2 implements Runnable {
    public final int a;
    public final Object b;

    public e_2(Object action, int kind) {
        this.a = kind;
        this.b = action;
    }

    @Override
    public void run() {
        switch (this.a) {
            case 4:
                // b is the action to run.
                ((Function0<?>) this.b).invoke();
                return;
            default:
                throw new IllegalStateException("unknown kind " + this.a);
        }
    }
}
