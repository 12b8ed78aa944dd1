package tasks;

import app.paint.SaveCallback;

/**
 * Runnable for one of the app's small actions, posted to a view or the UI thread; the kind in a chooses the work,
 * b and c hold what it works on.
 */
public final class ViewPostTask implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;

    public ViewPostTask(Object target, Object value, int kind) {
        this.a = kind;
        this.b = target;
        this.c = value;
    }

    @Override
    public void run() {
        switch (this.a) {
            case 2:
                // b is the save's callback, c the error that stopped the save.
                ((SaveCallback) this.b).onError();
                return;
            default:
                throw new IllegalStateException("unknown kind " + this.a);
        }
    }
}
