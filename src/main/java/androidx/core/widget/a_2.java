package androidx.core.widget;

import app.paint.SaveCallback;

/**
 * Runnable for one of the app's small actions; the kind chooses the work, target holds what it works on.
 */
public final class a_2 implements Runnable {
    public final int kind;
    public final Object target;

    public a_2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 1:
                // target is the save's callback: the folder for the picture could not be made.
                ((SaveCallback) this.target).onFailure();
                return;
            default:
                throw new IllegalStateException("unknown kind " + this.kind);
        }
    }
}
