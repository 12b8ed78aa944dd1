package tasks;

import app.paint.SaveCallback;

/**
 * Runnable for one of the app's small actions, posted to a view or the UI thread; the kind chooses the work,
 * target and value hold what it works on.
 */
public final class ViewPostTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object value;

    public ViewPostTask(Object target, Object value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 2:
                // target is the save's callback, value the error that stopped the save.
                ((SaveCallback) this.target).onError();
                return;
            default:
                throw new IllegalStateException("unknown kind " + this.kind);
        }
    }
}
