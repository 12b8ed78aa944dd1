package androidx.profileinstaller;

import app.paint.SaveCallback;

/**
 * Runnable for one of the app's small actions; the kind in a chooses the work, b and c hold what it works on.
 */
public final class e_2 implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;

    public e_2(Object target, Object value, int kind) {
        this.a = kind;
        this.b = target;
        this.c = value;
    }

    @Override
    public void run() {
        switch (this.a) {
            case 2:
                // b is the save's callback, c the error that stopped writing the file.
                ((SaveCallback) this.b).onError();
                return;
            default:
                throw new IllegalStateException("unknown kind " + this.a);
        }
    }
}
