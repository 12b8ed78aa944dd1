/*
 * Base class for observers that serialize delivery to downstream using the wip counter inherited
 * from WipCounter. The thread that raises wip from 0 to 1 emits directly through emitValue, which
 * subclasses implement. Threads that find wip non-zero enqueue their value and leave delivery to
 * the thread already draining, which empties the queue through QueueDrainHelper.drainLoop. Both
 * emit methods follow this scheme; tryEmit additionally keeps already queued items ahead of the
 * new one.
 */
package reactive.observers;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.util.QueueDrainHelper;
import io.reactivex.rxjava3.operators.SimplePlainQueue;

public abstract class QueueDrainObserver<T, U, V> extends WipCounter implements Observer<T> {
   /**
    * cancelled and done are volatile so the draining thread sees writes made by other threads.
    */
   public volatile boolean cancelled;
   public volatile boolean done;
   public final Observer<? super V> downstream;
   public final SimplePlainQueue<U> queue;

   public QueueDrainObserver(Observer<? super V> downstream, SimplePlainQueue<U> queue) {
      this.downstream = downstream;
      this.queue = queue;
   }

   // Emits directly when no drain is running, otherwise queues the value for the drain loop.
   public final void emit(Object value, Disposable disposable) {
      Observer<? super V> downstream = this.downstream;
      SimplePlainQueue<U> queue = this.queue;
      if (this.wip.get() == 0 && this.wip.compareAndSet(0, 1)) {
         this.emitValue(downstream, (U) value);
         // Worked case: wip goes 0→1, the value is emitted, and leave(-1) returns 0, so the method
         // is done. If another thread queued a value meanwhile, wip was 2, leave returns 1 and
         // this thread goes on to drain.
         if (this.leave(-1) == 0) {
            return;
         }
      } else {
         queue.offer((U) value);
         // enter is true only if wip was 0, meaning the previous drain finished between the check
         // above and the offer. This thread then drains; otherwise the running drain sees the
         // raised count and picks up the queued value.
         if (!this.enter()) {
            return;
         }
      }

      QueueDrainHelper.drainLoop(queue, downstream, disposable, this);
   }

   public abstract void emitValue(Observer<? super V> observer, U value);

   /**
    * Increments wip and reports whether the caller became the only thread allowed to drain.
    */
   public final boolean enter() {
      return this.wip.getAndIncrement() == 0;
   }

   /**
    * Returns the count left after subtracting the caller's delta; 0 means no work is still
    * pending.
    */
   public final int leave(int delta) {
      return this.wip.addAndGet(delta);
   }

   // Like emit, but queues the value behind any items still waiting so the order is kept.
   public final void tryEmit(Object value, Disposable disposable) {
      Observer<? super V> downstream = this.downstream;
      SimplePlainQueue<U> queue = this.queue;
      if (this.wip.get() == 0 && this.wip.compareAndSet(0, 1)) {
         // A non-empty queue holds older values, so the new one is queued behind them. wip stays
         // at 1 and the drain loop below emits them all in order.
         if (queue.isEmpty()) {
            this.emitValue(downstream, (U) value);
            if (this.leave(-1) == 0) {
               return;
            }
         } else {
            queue.offer((U) value);
         }
      } else {
         queue.offer((U) value);
         if (!this.enter()) {
            return;
         }
      }

      QueueDrainHelper.drainLoop(queue, downstream, disposable, this);
   }
}
