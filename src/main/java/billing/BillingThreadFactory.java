/*
 * Wraps the default thread factory so each thread it creates gets a numbered name, with the number
 * shared across calls through one atomic counter.
 */
package billing;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class BillingThreadFactory implements ThreadFactory {
    public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();

    public final AtomicInteger threadCount;

    public BillingThreadFactory() {
        this.threadCount = new AtomicInteger(1);
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread newThread = this.defaultFactory.newThread(runnable);
        // getAndIncrement gives concurrent calls distinct numbers, starting at 1.
        int andIncrement = this.threadCount.getAndIncrement();
        StringBuilder sb = new StringBuilder(25);
        sb.append("PlayBillingLibrary-");
        sb.append(andIncrement);
        newThread.setName(sb.toString());
        return newThread;
    }
}
