// Small working replacement for AndroidAutoSize's AutoSizeCompat (me.jessyan.autosize; not served by
// Maven Central), as the app's list adapters call it. The replacement never adapts the density, so
// cancelling the adaptation leaves the resources with the density they have.
package me.jessyan.autosize;

import android.content.res.Resources;

public final class AutoSizeCompat {
    private AutoSizeCompat() {
    }

    public static void cancelAdapt(Resources resources) {
        // Nothing was adapted: the resources already hold their own density.
    }
}
