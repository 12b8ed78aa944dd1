/*
 * Ignores the emitted value and only calls onSuccess on the listener, when one was given.
 */
package app.paint;

import io.reactivex.rxjava3.functions.Consumer;

public final class SuccessConsumer implements Consumer<Object> {
    public final PaintVideoCallback listener;

    @Override
    public void accept(Object o) throws Exception {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public SuccessConsumer(PaintVideoCallback listener) {
        this.listener = listener;
    }
}
