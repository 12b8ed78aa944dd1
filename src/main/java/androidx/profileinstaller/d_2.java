/*
 * Runnable that defers one static call on the stored Context, picked by kind: 0 reaches
 * ProfileInstallerInitializer.c, 1 reaches DtbOmSdkSessionManager.g, and any other value reaches
 * ld_2.e.
 */
package androidx.profileinstaller;

import android.content.Context;

import com.amazon.device.ads.DtbOmSdkSessionManager;
import com.inmobi.media.ld_2;

public final class d_2 implements Runnable {
    public final int a;
    public final Context b;

    public d_2(final Context context, final int kind) {
        this.a = kind;
        this.b = context;
    }

    @Override
    public final void run() {
        // The constructor does not check kind, so an unexpected value silently runs the ld_2.e
        // branch.
        switch (this.a) {
            default: {
                ld_2.e(this.b);
                return;
            }
            case 1: {
                DtbOmSdkSessionManager.g(this.b);
                return;
            }
            case 0: {
                ProfileInstallerInitializer.c(this.b);
                return;
            }
        }
    }
}
