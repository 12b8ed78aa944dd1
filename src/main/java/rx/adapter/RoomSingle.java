/*
 * Adapts a Room-backed source to an RxJava Single. Each subscription creates a RoomEmitter, hands
 * it to the observer as its disposable, and then passes it to RxRoom along with the source's
 * callable. The emitter holds its resource disposable in an AtomicReference. Swapping in DISPOSED
 * marks it as ended, so at most one terminal signal reaches the observer, and the stored resource
 * is then disposed.
 */
package rx.adapter;

import androidx.fragment.app.d_2;
import androidx.room.rxjava3.RxRoom;

import io.reactivex.rxjava3.exceptions.Exceptions;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.internal.disposables.CancellableDisposable;
import io.reactivex.rxjava3.functions.Cancellable;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleObserver;

public final class RoomSingle<T> extends Single<T> {
    public final d_2 source;

    public RoomSingle(d_2 source) {
        this.source = source;
    }

    @Override
    public final void subscribeActual(SingleObserver<? super T> observer) {
        RoomEmitter roomEmitter = new RoomEmitter(observer);
        // The observer gets the emitter before any work starts, so it can dispose early, and
        // signals always come after onSubscribe.
        observer.onSubscribe(roomEmitter);
        try {
            RxRoom.d((Callable) this.source.b, roomEmitter);
        } catch (Throwable th) {
            // Fatal errors such as VirtualMachineError are rethrown here rather than delivered.
            Exceptions.throwIfFatal(th);
            // Errors that can no longer reach the observer go to the global handler.
            if (!roomEmitter.tryOnError(th)) {
                RxJavaPlugins.onError(th);
            }
        }
    }

    public static final class RoomEmitter<T> extends AtomicReference<Disposable> implements SingleEmitter<T>, Disposable {
        private static final long serialVersionUID = -2467358622224974244L;
        public final SingleObserver<? super T> downstream;

        public RoomEmitter(SingleObserver<? super T> observer) {
            this.downstream = observer;
        }

        /**
         * The getAndSet is the atomic step. If two threads race, only the one that sees a
         * non-DISPOSED previous value delivers the error. It returns false once the emitter has
         * ended or been disposed.
         */
        public final boolean tryOnError(Throwable th) {
            Object current = get();
            DisposableHelper disposed = DisposableHelper.DISPOSED;
            if (current != disposed) {
                Disposable previous = (Disposable) getAndSet(disposed);
                if (previous != disposed) {
                    try {
                        this.downstream.onError(th);
                    } finally {
                        // The previous value is null when no disposable was ever set. The finally
                        // block releases the resource even if the downstream throws.
                        if (previous != null) {
                            previous.dispose();
                        }
                    }
                    return true;
                }
            }
            return false;
        }

        @Override
        public final void onSuccess(T value) {
            if (get() != DisposableHelper.DISPOSED) {
                Disposable previous = getAndSet(DisposableHelper.DISPOSED);
                if (previous != DisposableHelper.DISPOSED) {
                    try {
                        // RxJava 3 forbids null values, so a null result becomes a
                        // NullPointerException error instead.
                        if (value == null) {
                            this.downstream.onError(new NullPointerException("onSuccess called with a null value."));
                        } else {
                            this.downstream.onSuccess(value);
                        }
                    } finally {
                        if (previous != null) {
                            previous.dispose();
                        }
                    }
                }
            }
        }

        @Override
        public final void onError(Throwable th) {
            // An error that arrives after the emitter has ended cannot reach the observer, so it
            // goes to the global handler instead of being lost.
            if (!tryOnError(th)) {
                RxJavaPlugins.onError(th);
            }
        }

        @Override
        public final void setDisposable(Disposable d) {
            // DisposableHelper.set disposes any replaced resource, and once the emitter is
            // disposed it disposes the new one at once.
            DisposableHelper.set(this, d);
        }

        @Override
        public final void setCancellable(Cancellable c) {
            setDisposable(new CancellableDisposable(c));
        }

        @Override
        public final void dispose() {
            // After this, tryOnError returns false and onSuccess drops its value.
            DisposableHelper.dispose(this);
        }

        @Override
        public final boolean isDisposed() {
            return DisposableHelper.isDisposed((Disposable) get());
        }

        @Override
        public final String toString() {
            return String.format("%s{%s}", RoomEmitter.class.getSimpleName(), super.toString());
        }
    }
}
