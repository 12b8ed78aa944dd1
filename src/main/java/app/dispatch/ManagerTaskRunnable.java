package app.dispatch;

import com.inmobi.media.m1_2;

/**
 * Bundled Runnable: calls a single method on a stored {@code m1_2} reference.
 */
public final class ManagerTaskRunnable implements Runnable {
    public final int opcode;
    public final m1_2 manager;

    public ManagerTaskRunnable(m1_2 mgr, int operation) {
        this.manager = mgr;
        this.opcode = operation;
    }

    @Override
    public final void run() {
        // Only opcode 0 runs m1_2.d; any other value, negative or large, runs m1_2.f.
        switch (opcode) {
            case 0 -> m1_2.d(manager);
            default -> m1_2.f(manager);
        }
    }
}
