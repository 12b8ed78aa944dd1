/*
 * Turns a Single into an Observable of at most one item. Each subscription wraps the observer in a
 * SingleToObservableObserver built on DeferredScalarObserver. A success is emitted as one onNext
 * followed by onComplete, and an error is passed on as onError. Disposal cancels both the pending
 * value and the upstream Single.
 */
package rx.adapter;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

import io.reactivex.rxjava3.internal.observers.DeferredScalarObserver;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.core.SingleSource;

public final class SingleToObservable<T> extends Observable<T> {
    public final SingleSource<? extends T> source;

    public static final class SingleToObservableObserver<T> extends DeferredScalarObserver<T> implements SingleObserver<T> {
        private static final long serialVersionUID = 3786543492451018833L;
        /**
         * This is set in onSubscribe, which dispose relies on having run first.
         */
        public Disposable upstream;

        @Override
        public final void dispose() {
            super.dispose();
            // Calling super first stops any pending value from being emitted. The upstream is then
            // disposed so the Single stops its work.
            this.upstream.dispose();
        }

        public SingleToObservableObserver(Observer<? super T> observer) {
            super(observer);
        }

        @Override
        public final void onSubscribe(Disposable disposable) {
            // validate rejects a second or null subscription. It disposes the newcomer and reports
            // the protocol violation.
            if (DisposableHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                // The downstream gets this observer rather than the upstream, so its dispose
                // reaches both cancellations.
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public final void onSuccess(T t) {
            // complete emits the value and then completes, unless the observer has been disposed.
            complete(t);
        }

        @Override
        public final void onError(Throwable th) {
            error(th);
        }
    }

    public SingleToObservable(SingleSource<? extends T> source) {
        this.source = source;
    }

    @Override
    public final void subscribeActual(Observer<? super T> observer) {
        this.source.subscribe(new SingleToObservableObserver(observer));
    }
}
