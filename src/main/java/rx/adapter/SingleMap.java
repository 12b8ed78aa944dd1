/*
 * Implements the map operator for Single. SingleMap subscribes a SingleMapObserver to the source,
 * and that observer applies the mapper to the success value before passing it on. Subscription and
 * errors go through unchanged. A mapper that throws or returns null turns the result into an
 * error.
 */
package rx.adapter;

import io.reactivex.rxjava3.exceptions.Exceptions;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.functions.Function;

import java.util.Objects;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.core.SingleSource;

public final class SingleMap<T, R> extends Single<R> {
    public final Function<? super T, ? extends R> mapper;
    public final SingleSource<? extends T> source;

    public static final class SingleMapObserver<T, R> implements SingleObserver<T> {
        public final SingleObserver<? super R> downstream;
        public final Function<? super T, ? extends R> mapper;

        public SingleMapObserver(SingleObserver<? super R> observer, Function<? super T, ? extends R> mapper) {
            this.downstream = observer;
            this.mapper = mapper;
        }

        @Override
        public final void onError(Throwable th) {
            this.downstream.onError(th);
        }

        @Override
        public final void onSubscribe(Disposable disposable) {
            // The upstream disposable is passed on unchanged, so disposing downstream cancels the
            // source directly.
            this.downstream.onSubscribe(disposable);
        }

        @Override
        public final void onSuccess(T t) {
            Object apply;
            try {
                apply = this.mapper.apply(t);
                // A null from the mapper becomes a NullPointerException, which is caught below and
                // sent as an error.
                Objects.requireNonNull(apply, "The mapper function returned a null value.");
            } catch (Throwable th) {
                // Fatal errors are rethrown. Any other failure replaces the value, so if the
                // mapper throws on input 5, the downstream gets only onError.
                Exceptions.throwIfFatal(th);
                onError(th);
                return;
            }
            // This call stays outside the try block, so an exception thrown by the downstream is
            // not rerouted into a second onError.
            this.downstream.onSuccess((R) apply);
        }
    }

    public SingleMap(SingleSource<? extends T> source, Function<? super T, ? extends R> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public final void subscribeActual(SingleObserver<? super R> observer) {
        // A new observer is created for each subscription, so subscribers share only the mapper.
        this.source.subscribe(new SingleMapObserver(observer, this.mapper));
    }
}
