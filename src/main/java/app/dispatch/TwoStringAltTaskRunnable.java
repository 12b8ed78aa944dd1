package app.dispatch;

import com.inmobi.media.e6_2;

/**
 * Bundled Runnable that delegates to a static method on {@code e6_2} with two captured Strings
 * (alternative set).
 */
public final class TwoStringAltTaskRunnable implements Runnable {
    public final int opcode;
    public final e6_2 cache;
    public final String firstText;
    public final String secondText;

    public TwoStringAltTaskRunnable(e6_2 c62, String first, String second, int operation) {
        this.cache = c62;
        this.firstText = first;
        this.secondText = second;
        this.opcode = operation;
    }

    @Override
    public final void run() {
        // Opcode 0 runs e6_2.e and any other value runs e6_2.b. The strings keep constructor
        // order, so swapping them swaps the call's arguments.
        switch (opcode) {
            case 0 -> e6_2.e(cache, firstText, secondText);
            default -> e6_2.b(cache, firstText, secondText);
        }
    }
}
