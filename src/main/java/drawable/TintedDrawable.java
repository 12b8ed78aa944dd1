/*
 * Base drawable that keeps an alpha, a color filter and a tint list, turning the tint into a
 * PorterDuffColorFilter for the current state. It draws a TiledDrawable's wrapped drawable with
 * these values. draw casts this to TiledDrawable, so only that subclass can be drawn.
 */
package drawable;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class TintedDrawable extends Drawable {
    public int alpha = 255;
    public TintState constantState;
    public ColorFilter colorFilter;
    public ColorStateList tintList;
    public PorterDuffColorFilter tintFilter;
    public PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;

    public TintedDrawable() {
        this.constantState = new TintedDrawable.TintState();
    }

    @Override
    public final void setAlpha(int alpha) {
        // Only a real change invalidates, so setting the same alpha repeatedly causes no redraw.
        if (this.alpha != alpha) {
            this.alpha = alpha;
            invalidateSelf();
        }

    }

    @Override
    public final int getAlpha() {
        return this.alpha;
    }

    @Override
    public final void setColorFilter(@Nullable ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        invalidateSelf();
    }

    @Override
    public final ColorFilter getColorFilter() {
        return this.colorFilter;
    }

    @Override
    public final void setTintList(@Nullable ColorStateList tintList) {
        this.tintList = tintList;
        if (this.updateTintFilter()) {
            invalidateSelf();
        }

    }

    @Override
    public final void setTintMode(@NonNull PorterDuff.Mode tintMode) {
        this.tintMode = tintMode;
        if (this.updateTintFilter()) {
            invalidateSelf();
        }

    }

    /**
     * Returns true when a filter was built or an existing one removed, which tells callers a
     * redraw is needed. The color is looked up for the current state, with a default of 0.
     */
    public final boolean updateTintFilter() {
        boolean changed;
        if (this.tintList != null && this.tintMode != null) {
            int color = this.tintList.getColorForState(this.getState(), 0);
            this.tintFilter = new PorterDuffColorFilter(color, this.tintMode);
            changed = true;
        } else {
            changed = this.tintFilter != null;
            this.tintFilter = null;
        }

        return changed;
    }

    @Override
    public final boolean isStateful() {
        // Only a stateful tint list makes the drawable react to state changes.
        return this.tintList != null && this.tintList.isStateful();
    }

    @Override
    public final boolean onStateChange(int[] state) {
        // The result tells the platform whether the state change altered drawing.
        return this.updateTintFilter();
    }

    @Override
    public final void setTint(@ColorInt int tint) {
        setTintList(ColorStateList.valueOf(tint));
    }

    @Override
    public final void draw(@NonNull Canvas canvas) {
        Rect bounds = this.getBounds();
        // Empty bounds draw nothing and skip the canvas save.
        if (bounds.width() != 0 && bounds.height() != 0) {
            int saveCount = canvas.save();
            canvas.translate((float)bounds.left, (float)bounds.top);
            int dstWidth = bounds.width();
            int dstHeight = bounds.height();
            TiledDrawable t = (TiledDrawable) this;
            t.drawable.setAlpha(t.alpha);
            ColorFilter colorFilter = t.colorFilter;
            // An explicit color filter takes priority over the tint filter.
            if (colorFilter == null) {
                colorFilter = t.tintFilter;
            }

            // With neither filter set, the wrapped drawable's filter is cleared.
            t.drawable.setColorFilter(colorFilter);
            int height = t.drawable.getIntrinsicHeight();
            // Scales so the intrinsic height fills the bounds. For example, bounds of 200 by 40
            // with an intrinsic height of 20 give scale 2 and scaledWidth 100.
            float scale = (float)dstHeight / (float)height;
            canvas.scale(scale, scale);
            float scaledWidth = (float)dstWidth / scale;
            int tileCount = t.tileCount;
            if (tileCount < 0) {
                // No fixed tile count: repeat the drawable across the whole width
                int width = t.drawable.getIntrinsicWidth();
                int next;
                // A zero or negative intrinsic width skips the loop. With width 16 and scaledWidth
                // 100, tiles start at 0, 16 and so on up to 96, and the last one runs past the
                // edge to 112.
                for(int left = 0; width > 0 && (float)left < scaledWidth; left = next) {
                    Drawable tile = t.drawable;
                    next = left + width;
                    tile.setBounds(left, 0, next, height);
                    t.drawable.draw(canvas);
                }
            } else {
                // Centers each tile in an equal slot. With scaledWidth 100 and 5 tiles the slot is
                // 20, so tile 0 of width 16 spans 2 to 18.
                float tileInterval = scaledWidth / (float)tileCount;

                for(int i = 0; i < t.tileCount; ++i) {
                    int width = t.drawable.getIntrinsicWidth();
                    float mid = ((float)i + 0.5F) * tileInterval;
                    float halfWidth = (float)width / 2.0F;
                    t.drawable.setBounds(Math.round(mid - halfWidth), 0, Math.round(mid + halfWidth), height);
                    t.drawable.draw(canvas);
                }
            }

            // Restoring undoes the translate and scale, so later drawing on the canvas is
            // unaffected.
            canvas.restoreToCount(saveCount);
        }

    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final ConstantState getConstantState() {
        return this.constantState;
    }

    /**
     * newDrawable returns this same instance, so drawables created from the constant state share
     * alpha, tint and tile count with it.
     */
    public final class TintState extends ConstantState {
        @NonNull
        @Override
        public final Drawable newDrawable() {
            return TintedDrawable.this;
        }

        @Override
        public final int getChangingConfigurations() {
            // Reports no configuration dependencies.
            return 0;
        }
    }
}
