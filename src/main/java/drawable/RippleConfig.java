/*
 * Gathers the settings for a tiled progress drawable and builds its TiledDrawable layers. Each
 * layer is tinted either from a theme color attribute or with a fixed color. RippleLayers reads
 * the fields and calls both methods while building its three layers.
 */
package drawable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

public final class RippleConfig {
    public Context context;
    public int layerRes;
    public int tileCount;
    @Nullable
    public ColorStateList backgroundTint;
    @Nullable
    public ColorStateList progressTint;
    @Nullable
    public ColorStateList secondaryTint;
    public boolean skipAttrLookup;
    public int drawableRes;

    public RippleConfig(Context context, int tileCount, int drawableRes, int layerRes, @Nullable ColorStateList backgroundTint, @Nullable ColorStateList secondaryTint, @Nullable ColorStateList progressTint, boolean skipAttrLookup) {
        this.context = context;
        this.tileCount = tileCount;
        this.drawableRes = drawableRes;
        this.layerRes = layerRes;
        this.skipAttrLookup = skipAttrLookup;
        this.backgroundTint = backgroundTint;
        this.secondaryTint = secondaryTint;
        this.progressTint = progressTint;
    }

    public final Drawable resolveDrawable(int drawableRes, int attrId, boolean skipAttrLookup) {
        final int color;
        // A color attribute missing from the theme yields 0, which is then applied as a tint.
        if (!skipAttrLookup) {
            TypedArray array = context.obtainStyledAttributes(new int[] { attrId });
            try {
                color = array.getColor(0, 0);
            } finally {
                array.recycle();
            }
        } else {
            // 0xFFFFFFFF equals -1 as an int, so skipping the lookup leaves the drawable untinted
            // in createDrawable.
            color = 0xFFFFFFFF;
        }
        return createDrawable(drawableRes, color);
    }

    public final Drawable createDrawable(@DrawableRes int id, @ColorInt int color) {
        TiledDrawable drawable = new TiledDrawable(AppCompatResources.getDrawable(context, id));
        // Mutating first keeps the alpha and color filter set on the wrapped drawable at draw time
        // from reaching other users of the same resource.
        drawable.mutate();
        if (color != -1) {
            drawable.setTint(color);
        }
        return drawable;
    }
}
