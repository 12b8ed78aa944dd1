package app.dispatch;

import com.inmobi.media.c6_2;

/**
 * Bundled Runnable: calls a single method on a stored {@code c6_2} reference.
 */
public final class CacheTaskRunnable implements Runnable {
    public final int opcode;
    public final c6_2 cache;

    public CacheTaskRunnable(c6_2 c62, int operation) {
        this.cache = c62;
        this.opcode = operation;
    }

    @Override
    public final void run() {
        // Opcode 0 runs c6_2.d; any other value, including negatives, runs c6_2.e instead.
        switch (opcode) {
            case 0 -> c6_2.d(cache);
            default -> c6_2.e(cache);
        }
    }
}
