package app.callbacks2;

import io.reactivex.rxjava3.functions.Consumer;

import kotlin.jvm.functions.Function1;

/**
 * Passes a loaded page (kind 0: a collection row's CollectionData) to its callback.
 */
public final class LoadedConsumer implements Consumer {
    public final int kind;
    public final Function1 loadCallback;

    public LoadedConsumer(Function1 callback, int kind) {
        this.kind = kind;
        this.loadCallback = callback;
    }

    @Override
    public final void accept(Object signal) {
        this.loadCallback.invoke(signal);
    }
}
