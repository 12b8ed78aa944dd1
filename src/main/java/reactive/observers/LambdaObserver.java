/*
 * Observer that forwards each signal to a supplied callback and serves as its own Disposable,
 * keeping the upstream in the AtomicReference it extends. A terminal signal swaps in DISPOSED
 * before its callback runs, so later onNext calls and a second terminal signal are ignored.
 * Callback failures are routed rather than thrown: a failing onNext disposes the upstream and
 * becomes onError, a failing onError is reported to RxJavaPlugins as a CompositeException with the
 * original error, and a failing onComplete is reported to RxJavaPlugins. Exceptions.throwIfFatal
 * rethrows fatal errors in all three cases.
 */
package reactive.observers;

import io.reactivex.rxjava3.exceptions.Exceptions;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public final class LambdaObserver<T> extends AtomicReference<Disposable> implements Observer<T>, Disposable {
   private static final long serialVersionUID = -7251123623727029452L;
   public final Action onCompleteAction;
   public final Consumer<? super Throwable> onErrorConsumer;
   public final Consumer<? super T> onNextConsumer;
   public final Consumer<? super Disposable> onSubscribeConsumer;

   public LambdaObserver(Consumer<? super T> onNext, Consumer<? super Throwable> onError, Action onComplete) {
      super();
      // The subscribe callback is fixed to a no-op, so the three constructor arguments are the
      // only user callbacks.
      Consumer<Object> emptyConsumer = Functions.emptyConsumer();
      this.onNextConsumer = onNext;
      this.onErrorConsumer = onError;
      this.onCompleteAction = onComplete;
      this.onSubscribeConsumer = emptyConsumer;
   }

   public final void dispose() {
      DisposableHelper.dispose(this);
   }

   public final boolean isDisposed() {
      return this.get() == DisposableHelper.DISPOSED;
   }

   public final void onComplete() {
      if (!this.isDisposed()) {
         // Marking the observer terminated first makes isDisposed true, so a repeated onComplete
         // or a late onNext does nothing. A plain lazySet is enough because the Observer contract
         // rules out overlapping signals.
         this.lazySet(DisposableHelper.DISPOSED);

         try {
            this.onCompleteAction.run();
         } catch (Throwable error) {
            Exceptions.throwIfFatal(error);
            RxJavaPlugins.onError(error);
         }

      }
   }

   public final void onError(Throwable throwable) {
      if (!this.isDisposed()) {
         this.lazySet(DisposableHelper.DISPOSED);

         try {
            this.onErrorConsumer.accept(throwable);
         } catch (Throwable error) {
            Exceptions.throwIfFatal(error);
            // Both the original error and the callback's own failure are reported together, so
            // neither is lost.
            RxJavaPlugins.onError(new CompositeException(throwable, error));
         }
      } else {
         // An error arriving after termination or disposal has no callback left to take it, so it
         // goes to the global handler.
         RxJavaPlugins.onError(throwable);
      }

   }

   public final void onNext(T value) {
      if (!this.isDisposed()) {
         try {
            this.onNextConsumer.accept(value);
         } catch (Throwable error) {
            Exceptions.throwIfFatal(error);
            ((Disposable)this.get()).dispose();
            this.onError(error);
         }
      }

   }

   public final void onSubscribe(Disposable disposable) {
      // setOnce accepts only the first upstream; a later one is disposed and the violation is
      // reported by DisposableHelper.
      if (DisposableHelper.setOnce(this, disposable)) {
         try {
            this.onSubscribeConsumer.accept(this);
         } catch (Throwable error) {
            Exceptions.throwIfFatal(error);
            // If the subscribe callback fails, the new upstream is disposed and the failure is
            // delivered as this observer's error.
            disposable.dispose();
            this.onError(error);
         }

      }
   }
}
