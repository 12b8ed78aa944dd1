package app.paint;

import functions.Consumer2;
import logging.Logger2;

public final class ErrorConsumer implements Consumer2 {
    public final PaintVideoCallback listener;

    /**
     * The error is always printed and logged under the SavePaintVideoUtil tag. The listener is
     * notified only if present.
     */
    @Override
    public void accept(Object o) throws Throwable {
        Throwable t = (Throwable)o;
        t.printStackTrace();
        Logger2.log(2, "SavePaintVideoUtil", t.getMessage());
        if (listener != null) {
            listener.onFailure();
        }
    }

    public ErrorConsumer(PaintVideoCallback listener) {
        this.listener = listener;
    }
}
