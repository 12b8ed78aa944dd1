/*
 * Inner observer for one source of a merging parent. It buffers that source's items in its own
 * queue and calls the parent's drain on every signal, leaving the order of emission and the
 * handling of threads to the parent. The upstream Disposable is kept in the AtomicReference this
 * class extends and can be set only once. The parent is typed as DrainParent but is cast to
 * RewardRefreshEvent.MergeObserver in each callback, so only that parent type works. sourceMode
 * and done tell the parent's drain how to read the queue and when this source has finished.
 */
package reactive.observers;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import operators.RewardRefreshEvent;
import io.reactivex.rxjava3.operators.QueueDisposable;
import io.reactivex.rxjava3.operators.QueueFuseable;
import io.reactivex.rxjava3.operators.SimpleQueue;
import io.reactivex.rxjava3.operators.SpscArrayQueue;
import io.reactivex.rxjava3.operators.SpscLinkedArrayQueue;

public final class InnerQueueObserver<T> extends AtomicReference<Disposable> implements Observer<T>, Disposable {
   private static final long serialVersionUID = -5417183359794346637L;
   public final DrainParent<T> parent;
   public final int prefetch;
   /**
    * Either a fused queue supplied by the source or a queue created in onSubscribe. It stays null
    * until onSubscribe runs.
    */
   public SimpleQueue<T> queue;
   /**
    * Volatile because it is written on the source's thread and read by the parent's drain, which
    * may run on another thread.
    */
   public volatile boolean done;
   /**
    * 0 means items arrive by onNext into an owned queue, 1 means synchronous fusion and 2 means
    * asynchronous fusion, as returned by requestFusion.
    */
   public int sourceMode;

   public InnerQueueObserver(DrainParent<T> parent, int prefetch) {
      this.parent = parent;
      this.prefetch = prefetch;
   }

   public final void onComplete() {
      RewardRefreshEvent.MergeObserver observer = (RewardRefreshEvent.MergeObserver)this.parent;
      Objects.requireNonNull(observer);
      // done is set before drain, so the drain that runs sees this source as finished once its
      // queue is empty.
      this.done = true;
      observer.drain();
   }

   public final void onError(Throwable throwable) {
      RewardRefreshEvent.MergeObserver observer = (RewardRefreshEvent.MergeObserver)this.parent;
      // Only an error accepted by the parent's errors.add marks this source done. When the
      // parent's mode is 1, the parent's upstream is also disposed. A rejected error changes
      // nothing.
      if (observer.errors.add(throwable)) {
         if (observer.mode == 1) {
            observer.upstream.dispose();
         }

         this.done = true;
         observer.drain();
      }

   }

   public final void onNext(T value) {
      // In fused modes the item is already in the source's queue, so onNext only signals the
      // parent to drain.
      if (this.sourceMode == 0) {
         RewardRefreshEvent.MergeObserver observer = (RewardRefreshEvent.MergeObserver)this.parent;
         Objects.requireNonNull(observer);
         this.queue.offer(value);
         observer.drain();
      } else {
         ((RewardRefreshEvent.MergeObserver)this.parent).drain();
      }

   }

   public final void onSubscribe(Disposable disposable) {
      if (DisposableHelper.setOnce(this, disposable)) {
         if (disposable instanceof QueueDisposable) {
            QueueFuseable fuseable = (QueueDisposable)disposable;
            // 3 asks for either kind of fusion; the source answers 1 for synchronous, 2 for
            // asynchronous or 0 for none.
            int mode = fuseable.requestFusion(3);
            if (mode == 1) {
               // the fused source holds all its items already, so it counts as done
               this.sourceMode = mode;
               this.queue = fuseable;
               this.done = true;
               RewardRefreshEvent.MergeObserver observer = (RewardRefreshEvent.MergeObserver)this.parent;
               Objects.requireNonNull(observer);
               this.done = true;
               observer.drain();
               return;
            }

            // In asynchronous fusion the source fills its own queue and calls onNext as a signal.
            // The parent polls queue, and done is set later by onComplete or onError.
            if (mode == 2) {
               this.sourceMode = mode;
               this.queue = fuseable;
               return;
            }
         }

         // The prefetch sizes the chunks of an unbounded linked queue, since an Observer source
         // cannot be held back. For example, 16 becomes SpscLinkedArrayQueue(16), and -8 becomes
         // SpscLinkedArrayQueue(8).
         int capacity = -this.prefetch;
         if (capacity < 0) {
            this.queue = new SpscLinkedArrayQueue(-capacity);
         } else {
            this.queue = new SpscLinkedArrayQueue(capacity);
         }

      }
   }

   /**
    * Disposes the stored upstream. Disposing before onSubscribe leaves a DISPOSED marker, so a
    * later upstream is disposed on arrival.
    */
   public final void dispose() {
      DisposableHelper.dispose(this);
   }

   /**
    * Reports true once dispose has run on this observer.
    */
   public final boolean isDisposed() {
      return DisposableHelper.isDisposed((Disposable)this.get());
   }
}
