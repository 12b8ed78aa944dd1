/*
 * Plain stand-in for an internal class of the BidMachine SDK's bundled Media3 UI (obfuscated in the
 * shipped SDK), named by a merged app class in branches that only the SDK would call; it lets that
 * class compile and does nothing.
 */
package io.bidmachine.media3.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

public class DefaultTimeBar extends View {
    public DefaultTimeBar(Context context) {
        super(context);
    }

    public static void b(DefaultTimeBar view, ValueAnimator animation) {
    }
}
