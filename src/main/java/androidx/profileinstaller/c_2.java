/*
 * Runnable that defers one static call taking only the stored Context: kind 0 calls
 * ProfileInstallerInitializer.b and every other kind calls j_2.a.
 */
package androidx.profileinstaller;

import android.content.Context;

import com.applovin.impl.sdk.utils.j_2;

public final class c_2 implements Runnable {
    public final int a;
    public final Context b;

    /**
     * The Context is stored as given, and run passes this same object on.
     */
    public c_2(final Context context, final int kind) {
        this.a = kind;
        this.b = context;
    }

    @Override
    public final void run() {
        switch (this.a) {
            default: {
                j_2.a(this.b);
                return;
            }
            case 0: {
                ProfileInstallerInitializer.b(this.b);
                return;
            }
        }
    }
}
