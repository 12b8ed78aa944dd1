package app.dispatch;

import com.inmobi.media.d9_2;

/**
 * Bundled Runnable that delegates to a static method on {@code d9_2} with a single argument.
 */
public final class DeviceTaskRunnable implements Runnable {
    public final int opcode;
    public final d9_2 device;

    public DeviceTaskRunnable(d9_2 dev, int operation) {
        this.device = dev;
        this.opcode = operation;
    }

    @Override
    public final void run() {
        // Opcode 0 runs d9_2.A; any other value runs d9_2.E, so out-of-range opcodes are not
        // rejected.
        switch (opcode) {
            case 0 -> d9_2.A(device);
            default -> d9_2.E(device);
        }
    }
}
