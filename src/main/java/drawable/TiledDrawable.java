/*
 * Wraps one drawable so TintedDrawable's draw can repeat it across the bounds, either filling the
 * width or drawing a fixed tileCount.
 */
package drawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public final class TiledDrawable extends TintedDrawable {
    /**
     * Any negative value, including this default, means fill the width.
     */
    public int tileCount = -1;
    public Drawable drawable;

    public TiledDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public final void setTileCount(int tileCount) {
        this.tileCount = tileCount;
        this.invalidateSelf();
    }

    @Override
    @NonNull
    public final Drawable mutate() {
        this.drawable = this.drawable.mutate();
        return this;
    }
}
