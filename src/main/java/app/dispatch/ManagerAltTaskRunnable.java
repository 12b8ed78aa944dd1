package app.dispatch;

import com.inmobi.media.m1_2;

/**
 * Bundled Runnable: calls a single method on a stored {@code m1_2} reference.
 */
public final class ManagerAltTaskRunnable implements Runnable {
    public final int opcode;
    public final m1_2 manager;

    public ManagerAltTaskRunnable(m1_2 mgr, int operation) {
        this.manager = mgr;
        this.opcode = operation;
    }

    @Override
    public final void run() {
        // Opcode 0 runs m1_2.e; every other value runs m1_2.g, so invalid opcodes are not
        // rejected.
        switch (opcode) {
            case 0 -> m1_2.e(manager);
            default -> m1_2.g(manager);
        }
    }
}
