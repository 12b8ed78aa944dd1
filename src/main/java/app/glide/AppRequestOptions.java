/*
 * Subclass of Glide's RequestOptions whose overrides return AppRequestOptions, so option chains
 * built from it keep this type without a cast at each step. Most overrides only call the
 * superclass and cast, while encodeQuality and format store fixed values through set.
 * AppRequestManager.setRequestOptions turns any other options into this type with apply.
 */
package app.glide;

import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class AppRequestOptions extends RequestOptions
{
	
	@CheckResult
	@NonNull
	public final AppRequestOptions apply(@NonNull final BaseRequestOptions<?> options) {
		// Copies the fields set in options onto this object; AppRequestManager relies on this to
		// convert a plain RequestOptions.
		return (AppRequestOptions) super.apply(options);
	}
	
	@Override
	@NonNull
	public final AppRequestOptions autoClone() {
		// Like lock below, it carries no @CheckResult, so it can be called for its effect alone
		// without a lint warning.
		return (AppRequestOptions) super.autoClone();
	}
	
	@CheckResult
	@Override
	public final AppRequestOptions clone() {
		// The cast relies on the superclass copy keeping this object's runtime class.
		return (AppRequestOptions) super.clone();
	}
	
	@Override
	@CheckResult
	@NonNull
	public final AppRequestOptions decode(@NonNull final Class resourceClass) {
		return (AppRequestOptions) super.decode(resourceClass);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final AppRequestOptions diskCacheStrategy(@NonNull final DiskCacheStrategy strategy) {
		return (AppRequestOptions) super.diskCacheStrategy(strategy);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final AppRequestOptions downsample(@NonNull final DownsampleStrategy strategy) {
		return (AppRequestOptions) super.downsample(strategy);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final AppRequestOptions encodeQuality(final int quality) {
		// Stores the value 90 under BitmapEncoder.COMPRESSION_QUALITY whatever quality is passed;
		// set here is this class's override, so the result is already an AppRequestOptions.
		return (AppRequestOptions) set(BitmapEncoder.COMPRESSION_QUALITY, 90);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final AppRequestOptions fitCenter() {
		return (AppRequestOptions) super.fitCenter();
	}
	
	@Override
	@CheckResult
	@NonNull
	public final AppRequestOptions error(@Nullable final Drawable drawable) {
		return (AppRequestOptions) super.error(drawable);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final AppRequestOptions format(@NonNull final DecodeFormat format) {
		// Both decode-format options get PREFER_ARGB_8888 whatever format is passed, so one call
		// gives Downsampler bitmap decoding and GIF decoding the same setting.
		final DecodeFormat prefer_ARGB_8888 = DecodeFormat.PREFER_ARGB_8888;
		return (AppRequestOptions) set(Downsampler.DECODE_FORMAT, prefer_ARGB_8888)
				.set(GifOptions.DECODE_FORMAT, prefer_ARGB_8888);
	}
	
	@Override
	@NonNull
	public final AppRequestOptions lock() {
		return (AppRequestOptions) super.lock();
	}
	
	@Override
	@CheckResult
	@NonNull
	public final AppRequestOptions optionalCenterCrop() {
		return (AppRequestOptions) super.optionalCenterCrop();
	}
	
	@Override
	@CheckResult
	@NonNull
	public final AppRequestOptions optionalCenterInside() {
		return (AppRequestOptions) super.optionalCenterInside();
	}
	
	@Override
	@CheckResult
	@NonNull
	public final AppRequestOptions optionalFitCenter() {
		return (AppRequestOptions) super.optionalFitCenter();
	}
	
	@Override
	@CheckResult
	@NonNull
	public final AppRequestOptions override(final int width, final int height) {
		// Sizes pass through unchecked here; any validation belongs to the superclass.
		return (AppRequestOptions) super.override(width, height);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final AppRequestOptions placeholder(@DrawableRes final int resourceId) {
		return (AppRequestOptions) super.placeholder(resourceId);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final AppRequestOptions placeholder(@Nullable final Drawable drawable) {
		return (AppRequestOptions) super.placeholder(drawable);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final AppRequestOptions dontAnimate() {
		return (AppRequestOptions) super.dontAnimate();
	}
	
	@Override
	@CheckResult
	@NonNull
	public final AppRequestOptions set(@NonNull final Option option, @NonNull final Object value) {
		// With the raw Option type, nothing here checks that value suits option; encodeQuality and
		// format store their fixed values through this override.
		return (AppRequestOptions) super.set(option, value);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final AppRequestOptions signature(@NonNull final Key key) {
		return (AppRequestOptions) super.signature(key);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final AppRequestOptions skipMemoryCache(final boolean skip) {
		// true makes the request bypass the memory cache; false restores normal use.
		return (AppRequestOptions) super.skipMemoryCache(skip);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final AppRequestOptions transform(@NonNull final Transformation transformation) {
		return (AppRequestOptions) super.transform(transformation);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final AppRequestOptions useAnimationPool(final boolean useAnimationPool) {
		return (AppRequestOptions) super.useAnimationPool(useAnimationPool);
	}
}
