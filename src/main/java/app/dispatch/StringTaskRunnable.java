package app.dispatch;

import com.inmobi.media.e6_2;

/**
 * Bundled Runnable that delegates to a static method on {@code e6_2} with a captured String.
 */
public final class StringTaskRunnable implements Runnable {
    public final int opcode;
    public final e6_2 cache;
    public final String text;

    public StringTaskRunnable(e6_2 c62, String value, int operation) {
        this.cache = c62;
        this.text = value;
        this.opcode = operation;
    }

    @Override
    public final void run() {
        // Opcode 0 runs e6_2.b and any other value runs e6_2.c; both receive the same captured
        // text, null included.
        switch (opcode) {
            case 0 -> e6_2.b(cache, text);
            default -> e6_2.c(cache, text);
        }
    }
}
