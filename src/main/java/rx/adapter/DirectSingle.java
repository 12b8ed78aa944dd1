/*
 * Wraps a SingleSource as a Single by giving each subscriber straight to the source, with no
 * operator in between.
 */
package rx.adapter;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.core.SingleSource;

public final class DirectSingle<T> extends Single<T> {
    public final SingleSource<T> source;

    public DirectSingle(SingleSource<T> source) {
        this.source = source;
    }

    @Override
    public final void subscribeActual(SingleObserver<? super T> observer) {
        this.source.subscribe(observer);
    }
}
