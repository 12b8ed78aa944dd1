package androidx.browser.trusted;

import app.paint.SaveCallback;

/**
 * Runnable for one of the app's small actions; the kind chooses the work, target and value hold what it works on.
 */
public final class d_2 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object value;

    public d_2(Object target, Object value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 3:
                // target is the save's callback, value the picture file that was written.
                ((SaveCallback) this.target).onSuccess();
                return;
            default:
                throw new IllegalStateException("unknown kind " + this.kind);
        }
    }
}
