package app.paint;

import functions.Consumer2;

public final class SuccessConsumer implements Consumer2<Object> {
    public final PaintVideoCallback listener;

    /**
     * The emitted value is ignored. With a null listener, success is silent.
     */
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
