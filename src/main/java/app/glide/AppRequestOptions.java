package app.glide;

import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bitmap.BitmapDecoder;
import bitmap.BitmapWriter;
import bitmap.ScaleStrategy;

import engine.CacheStrategy;

import gif.GifDecodeOptions;

import load.CacheKey;
import load.ColorFormat;
import load.ImageTransformation;
import load.LoadOption;

import request.BaseLoadOptions;
import request.LoadOptions;

/**
 * Every override casts to AppRequestOptions so chained calls keep this type. A superclass
 * returning another type would throw ClassCastException at the cast.
 */
public final class AppRequestOptions extends LoadOptions
{
	
	@CheckResult
	@NonNull
	public final AppRequestOptions applyOptions(@NonNull final BaseLoadOptions<?> options) {
		return (AppRequestOptions) super.merge(options);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final BaseLoadOptions merge(@NonNull final BaseLoadOptions options) {
		return (AppRequestOptions) super.merge(options);
	}
	
	@Override
	@NonNull
	public final BaseLoadOptions autoClone() {
		return (AppRequestOptions) super.autoClone();
	}
	
	@CheckResult
	@Override
	public final Object clone() throws CloneNotSupportedException {
		// Delegates to copy(), so CloneNotSupportedException is never thrown from here.
		return (AppRequestOptions) super.copy();
	}
	
	@CheckResult
	@Override
	public final BaseLoadOptions copy() {
		return (AppRequestOptions) super.copy();
	}
	
	@Override
	@CheckResult
	@NonNull
	public final BaseLoadOptions decode(@NonNull final Class resourceClass) {
		return (AppRequestOptions) super.decode(resourceClass);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final BaseLoadOptions diskCacheStrategy(@NonNull final CacheStrategy strategy) {
		return (AppRequestOptions) super.diskCacheStrategy(strategy);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final BaseLoadOptions downsample(@NonNull final ScaleStrategy strategy) {
		return (AppRequestOptions) super.downsample(strategy);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final BaseLoadOptions encodeQuality() {
		// Sets a fixed encode quality of 90 through the generic option setter.
		return (AppRequestOptions) set(BitmapWriter.QUALITY, 90);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final BaseLoadOptions fitCenter() {
		return (AppRequestOptions) super.fitCenter();
	}
	
	@Override
	@CheckResult
	@NonNull
	public final BaseLoadOptions error(@Nullable final Drawable drawable) {
		return (AppRequestOptions) super.error(drawable);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final BaseLoadOptions preferArgb8888() {
		final ColorFormat prefer_ARGB_8888 = ColorFormat.PREFER_ARGB_8888;
		// The same format is set for both bitmap and GIF decoding, so both decode paths agree.
		return (AppRequestOptions) set(BitmapDecoder.DECODE_FORMAT, prefer_ARGB_8888)
				.set(GifDecodeOptions.DECODE_FORMAT, prefer_ARGB_8888);
	}
	
	@Override
	@NonNull
	public final BaseLoadOptions lock() {
		// Marks this instance locked and returns it without making a copy.
		this.isLocked = true;
		return this;
	}
	
	@Override
	@CheckResult
	@NonNull
	public final BaseLoadOptions optionalCenterCrop() {
		return (AppRequestOptions) super.optionalCenterCrop();
	}
	
	@Override
	@CheckResult
	@NonNull
	public final BaseLoadOptions optionalCenterInside() {
		return (AppRequestOptions) super.optionalCenterInside();
	}
	
	@Override
	@CheckResult
	@NonNull
	public final BaseLoadOptions optionalFitCenter() {
		return (AppRequestOptions) super.optionalFitCenter();
	}
	
	@Override
	@CheckResult
	@NonNull
	public final BaseLoadOptions overrideSize(final int width, final int height) {
		return (AppRequestOptions) super.overrideSize(width, height);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final BaseLoadOptions placeholder(@DrawableRes final int resourceId) {
		return (AppRequestOptions) super.placeholder(resourceId);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final BaseLoadOptions placeholderDrawable(@Nullable final Drawable drawable) {
		return (AppRequestOptions) super.placeholderDrawable(drawable);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final BaseLoadOptions dontAnimate() {
		return (AppRequestOptions) super.dontAnimate();
	}
	
	@Override
	@CheckResult
	@NonNull
	public final BaseLoadOptions set(@NonNull final LoadOption option, @NonNull final Object value) {
		return (AppRequestOptions) super.set(option, value);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final BaseLoadOptions signature(@NonNull final CacheKey key) {
		return (AppRequestOptions) super.signature(key);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final BaseLoadOptions skipMemoryCache(final boolean skip) {
		return (AppRequestOptions) super.skipMemoryCache(true);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final BaseLoadOptions transform(@NonNull final ImageTransformation transformation) {
		return (AppRequestOptions) applyTransform(transformation, true);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final BaseLoadOptions useAnimationPool() {
		return (AppRequestOptions) super.useAnimationPool();
	}
}
