/*
 * Logs an RxJava error at verbose level under the tag "SavePaintVideoUtil" and, when a listener
 * was given, calls its onFailure.
 */
package app.paint;

import io.reactivex.rxjava3.functions.Consumer;
import com.blankj.utilcode.util.LogUtils;

public final class ErrorConsumer implements Consumer {
    public final PaintVideoCallback listener;

    @Override
    public void accept(Object o) throws Throwable {
        Throwable t = (Throwable)o;
        t.printStackTrace();
        LogUtils.log(LogUtils.V, "SavePaintVideoUtil", t.getMessage());
        if (listener != null) {
            listener.onFailure();
        }
    }

    public ErrorConsumer(PaintVideoCallback listener) {
        this.listener = listener;
    }
}
