package androidx.browser.trusted;

import app.paint.SaveCallback;

/**
 * Runnable for one of the app's small actions; the kind in a chooses the work, b and c hold what it works on.
 */
public final class d_2 implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;

    public d_2(Object target, Object value, int kind) {
        this.a = kind;
        this.b = target;
        this.c = value;
    }

    @Override
    public void run() {
        switch (this.a) {
            case 3:
                // b is the save's callback, c the picture file that was written.
                ((SaveCallback) this.b).onSuccess();
                return;
            default:
                throw new IllegalStateException("unknown kind " + this.a);
        }
    }
}
