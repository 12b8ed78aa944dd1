/*
 * Glide bitmap transformation that center-crops the source to the requested size and draws it into
 * an ARGB_8888 bitmap as a rounded rectangle with the given corner radius. The source is painted
 * through a clamped BitmapShader, so only pixels inside the rounded rectangle are drawn. The disk
 * key, equals and hashCode all depend on the radius alone.
 */
package app.animation;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class RoundedCornersTransform extends BitmapTransformation {
    /**
     * Class-name bytes in Glide's key charset, which form the first part of the disk-cache key.
     */
    public static final byte[] ID_BYTES = RoundedCornersTransform.class.getName().getBytes(Key.CHARSET);
    public float radius;

    public RoundedCornersTransform(int radius) {
        this.radius = radius;
    }

    @Override
    public final void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Writes the radius as 4 big-endian float bytes, so transforms with different radii get
        // different cache entries; a radius of 8 writes the bits of 8.0f.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(this.radius).array());
    }

    @Override
    public final Bitmap transform(@NonNull BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        Bitmap resized = TransformationUtils.centerCrop(pool, bitmap, outWidth, outHeight);
        // Reuses a pooled bitmap of the cropped size when one is available and allocates a new one
        // only otherwise.
        Bitmap result = pool.get(resized.getWidth(), resized.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(resized.getWidth(), resized.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(resized, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0.0f, 0.0f, resized.getWidth(), resized.getHeight());
        float cornerRadius = this.radius;
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof RoundedCornersTransform) && this.radius == ((RoundedCornersTransform) obj).radius;
    }

    @Override
    public final int hashCode() {
        int idHash = "q0.m0".hashCode();
        // Combines the radius bits with the hash of a fixed string. 527 is 17 * 31, the usual
        // 17/31 scheme, and equal radii give equal hashes, as equals requires.
        return (Float.floatToIntBits(this.radius) + 527) * 31 + idHash;
    }
}
