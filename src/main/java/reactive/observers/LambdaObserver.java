package reactive.observers;

import app.mine.ResultKt;

import java.util.concurrent.atomic.AtomicReference;

import disposable.Disposable;
import disposal.DisposableHelper;
import exceptions.CompositeException;
import functional.Functions;
import functions.Action;
import functions.Consumer2;
import observable.Observer;
import plugins.RxJavaPlugins;

/**
 * Routes signals to callbacks. The reference holds the upstream until it is terminated or
 * disposed, when it holds DISPOSED.
 */
public final class LambdaObserver<T> extends AtomicReference<Disposable> implements Observer<T>, Disposable {
   private static final long serialVersionUID = -7251123623727029452L;
   public final Action onCompleteAction;
   public final Consumer2<? super Throwable> onErrorConsumer;
   public final Consumer2<? super T> onNextConsumer;
   public final Consumer2<? super Disposable> onSubscribeConsumer;

   public LambdaObserver(Consumer2<? super T> onNext, Consumer2<? super Throwable> onError, Action onComplete) {
      super();
      Functions.EmptyConsumer emptyConsumer = Functions.EMPTY_CONSUMER;
      this.onNextConsumer = onNext;
      this.onErrorConsumer = onError;
      this.onCompleteAction = onComplete;
      // With this constructor the subscribe callback is always the empty consumer.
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
         // Marking the observer DISPOSED before the callback runs makes later onNext calls no-ops
         // and sends a later onError to the global handler.
         this.lazySet(DisposableHelper.DISPOSED);

         try {
            this.onCompleteAction.run();
         } catch (Throwable error) {
            ResultKt.throwIfFatal(error);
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
            ResultKt.throwIfFatal(error);
            // The original error and the callback's failure are reported together, so neither is
            // lost.
            RxJavaPlugins.onError(new CompositeException(throwable, error));
         }
      } else {
         // An error that arrives after termination or disposal still reaches the global handler.
         RxJavaPlugins.onError(throwable);
      }

   }

   public final void onNext(T value) {
      if (!this.isDisposed()) {
         try {
            this.onNextConsumer.accept(value);
         } catch (Throwable error) {
            ResultKt.throwIfFatal(error);
            ((Disposable)this.get()).dispose();
            this.onError(error);
         }
      }

   }

   public final void onSubscribe(Disposable disposable) {
      if (DisposableHelper.setOnce(this, disposable)) {
         try {
            this.onSubscribeConsumer.accept(this);
         } catch (Throwable error) {
            ResultKt.throwIfFatal(error);
            // A failing subscribe callback cancels the new upstream and terminates with that
            // error.
            disposable.dispose();
            this.onError(error);
         }

      }
   }
}
