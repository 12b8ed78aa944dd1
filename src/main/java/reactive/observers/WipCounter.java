/*
 * Holds the shared work-in-progress counter that QueueDrainObserver's emit, enter and leave use so
 * that only one thread drains at a time.
 */
package reactive.observers;

import java.util.concurrent.atomic.AtomicInteger;

public class WipCounter {
    public final AtomicInteger wip = new AtomicInteger();
}
