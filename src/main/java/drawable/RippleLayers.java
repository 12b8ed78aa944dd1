/*
 * Builds a three-layer progress drawable from a RippleConfig. The background is tinted from
 * colorControlHighlight unless skipAttrLookup is set. The secondary and progress layers are each
 * wrapped in a left-anchored horizontal ClipDrawable, and the progress layer is tinted from
 * colorControlActivated. The standard background, secondaryProgress and progress ids let a
 * ProgressBar or RatingBar drive the clip levels. getLayer takes the TiledDrawable out of each
 * layer so tile counts and optional tints can be applied after construction.
 */
package drawable;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.view.Gravity;

import color.by.number.coloring.pictures.R;

import java.lang.reflect.Field;

public final class RippleLayers extends LayerDrawable {
    public RippleLayers(RippleConfig config) {
        // Layer order fixes the indexes used by setId below. The secondary layer starts with
        // Color.TRANSPARENT, which is 0 and is applied as a tint, so it shows nothing until
        // secondaryTint replaces that tint.
        super(new Drawable[]{
                config.resolveDrawable(config.drawableRes, R.attr.colorControlHighlight,
                        config.skipAttrLookup),
                new ClipDrawable(config.createDrawable(config.layerRes, Color.TRANSPARENT),
                        Gravity.LEFT, ClipDrawable.HORIZONTAL),
                new ClipDrawable(
                        config.resolveDrawable(config.layerRes, R.attr.colorControlActivated,
                                config.skipAttrLookup), Gravity.LEFT, ClipDrawable.HORIZONTAL)
        });
        this.setId(0, android.R.id.background);
        this.setId(1, android.R.id.secondaryProgress);
        this.setId(2, android.R.id.progress);
        TiledDrawable background = this.getLayer(android.R.id.background);
        TiledDrawable secondaryProgress = this.getLayer(android.R.id.secondaryProgress);
        TiledDrawable progress = this.getLayer(android.R.id.progress);
        // All three layers share one tile count, so their tiles line up over each other.
        background.setTileCount(config.tileCount);
        secondaryProgress.setTileCount(config.tileCount);
        progress.setTileCount(config.tileCount);
        // A null tint keeps the one set while the layer was built.
        if (config.backgroundTint != null) {
            background.setTintList(config.backgroundTint);
        }
        if (config.secondaryTint != null) {
            secondaryProgress.setTintList(config.secondaryTint);
        }
        if (config.progressTint != null) {
            progress.setTintList(config.progressTint);
        }
    }

    @SuppressLint({"NewApi"})
    public final TiledDrawable getLayer(int key) {
        Drawable drawable = this.findDrawableByLayerId(key);
        if (key == android.R.id.background) {
            return (TiledDrawable)drawable;
        } else if (key == android.R.id.progress || key == android.R.id.secondaryProgress) {
            ClipDrawable layer = (ClipDrawable)drawable;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return (TiledDrawable)layer.getDrawable();
            } else {
                // Older platforms expose the wrapped drawable only through the clip state
                try {
                    String stateFieldName;
                    // Reads mState on API 22 and mClipState below it; both states hold the child
                    // in mDrawable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        stateFieldName = "mState";
                    } else {
                        stateFieldName = "mClipState";
                    }
                    Field drawableState = layer.getClass().getDeclaredField(stateFieldName);
                    drawableState.setAccessible(true);
                    Object layerState = drawableState.get(layer);
                    Field drawableField = layerState.getClass().getDeclaredField("mDrawable");
                    drawableField.setAccessible(true);
                    return (TiledDrawable)drawableField.get(layerState);
                } catch (Exception e) {
                    // A reflection failure is printed and falls through to the RuntimeException
                    // below, as does any id other than the three layer ids.
                    e.printStackTrace();
                }
            }
        }
        throw new RuntimeException();
    }
}
