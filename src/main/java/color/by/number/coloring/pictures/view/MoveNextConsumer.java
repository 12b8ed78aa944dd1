package color.by.number.coloring.pictures.view;

import android.util.Log;

import io.reactivex.rxjava3.functions.Consumer;

import logging.Logger2;

/**
 * Only logs, because the stroke's pixel and list updates are done before the emission.
 */
public final class MoveNextConsumer implements Consumer<Object[]> {
    @Override
    public final void accept(Object[] objects) throws Throwable {
        Logger2.log(Log.VERBOSE, "do-move", "onNext");
    }
}
