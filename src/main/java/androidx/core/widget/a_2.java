package androidx.core.widget;

import app.paint.SaveCallback;

/**
 * Runnable for one of the app's small actions; the kind in a chooses the work, b holds what it works on.
 */
public final class a_2 implements Runnable {
    public final int a;
    public final Object b;

    public a_2(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public void run() {
        switch (this.a) {
            case 1:
                // b is the save's callback: the folder for the picture could not be made.
                ((SaveCallback) this.b).onFailure();
                return;
            default:
                throw new IllegalStateException("unknown kind " + this.a);
        }
    }
}
