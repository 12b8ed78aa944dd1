package app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import bitmap.ScaleStrategy;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;

import engine.CacheStrategy;

import java.io.File;

import load.CacheKey;
import load.ImageTransformation;
import load.LoadOption;

import request.BaseLoadOptions;
import request.LoadListener;
import request.LoadOptions;

/**
 * Overrides exist only to narrow return types to AppRequestBuilder for chaining. They rely on the
 * superclass returning this type, which AppRequestManager.as() guarantees.
 */
public final class AppRequestBuilder<TranscodeType> extends RequestBuilder
{
	
	public AppRequestBuilder(
		@NonNull final Glide glide,
		@NonNull final RequestManager requestManager,
		@NonNull final Class transcodeClass,
		@NonNull final Context context
	)
	{
		super(glide, requestManager, transcodeClass, context);
	}
	
	@Override
	@CheckResult
	public final AppRequestBuilder<TranscodeType> clone() {
		return (AppRequestBuilder) super.clone();
	}
	
	@Override
	@CheckResult
	@NonNull
	public final BaseLoadOptions merge(@NonNull final BaseLoadOptions options) {
		// Merging is routed through apply(), so both entry points behave identically.
		return (AppRequestBuilder) super.apply(options);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final BaseLoadOptions centerCrop() {
		return (AppRequestBuilder) super.centerCrop();
	}
	
	@CheckResult
	@Override
	public final BaseLoadOptions copy() {
		// copy() is clone(), so each copy is an independent builder.
		return this.clone();
	}
	
	@Override
	@CheckResult
	@NonNull
	public final BaseLoadOptions decode(@NonNull final Class resourceClass) {
		return (AppRequestBuilder) super.decode(resourceClass);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final BaseLoadOptions diskCacheStrategy(@NonNull final CacheStrategy strategy) {
		return (AppRequestBuilder) super.diskCacheStrategy(strategy);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final BaseLoadOptions downsample(@NonNull final ScaleStrategy strategy) {
		return (AppRequestBuilder) super.downsample(strategy);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final BaseLoadOptions fitCenter() {
		return (AppRequestBuilder) super.fitCenter();
	}
	
	@Override
	@CheckResult
	@NonNull
	public final BaseLoadOptions error(@Nullable final Drawable drawable) {
		return (AppRequestBuilder) super.error(drawable);
	}
	
	@Override
	@NonNull
	public final BaseLoadOptions lock() {
		// Sets the lock flag and returns this same builder, not a copy.
		this.isLocked = true;
		return this;
	}
	
	@Override
	@CheckResult
	@NonNull
	public final BaseLoadOptions optionalCenterCrop() {
		return (AppRequestBuilder) super.optionalCenterCrop();
	}
	
	@Override
	@CheckResult
	@NonNull
	public final BaseLoadOptions optionalCenterInside() {
		return (AppRequestBuilder) super.optionalCenterInside();
	}
	
	@Override
	@CheckResult
	@NonNull
	public final BaseLoadOptions optionalFitCenter() {
		return (AppRequestBuilder) super.optionalFitCenter();
	}
	
	@Override
	@CheckResult
	@NonNull
	public final BaseLoadOptions overrideSize(final int width, final int height) {
		return (AppRequestBuilder) super.overrideSize(width, height);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final BaseLoadOptions placeholder(@DrawableRes final int resourceId) {
		return (AppRequestBuilder) super.placeholder(resourceId);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final BaseLoadOptions placeholderDrawable(@Nullable final Drawable drawable) {
		return (AppRequestBuilder) super.placeholderDrawable(drawable);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final BaseLoadOptions dontAnimate() {
		return (AppRequestBuilder) super.dontAnimate();
	}
	
	@Override
	@CheckResult
	@NonNull
	public final BaseLoadOptions set(@NonNull final LoadOption option, @NonNull final Object value) {
		return (AppRequestBuilder) super.set(option, value);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final BaseLoadOptions signature(@NonNull final CacheKey key) {
		return (AppRequestBuilder) super.signature(key);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final BaseLoadOptions skipMemoryCache(final boolean skip) {
		return (AppRequestBuilder) super.skipMemoryCache(true);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final BaseLoadOptions transform(@NonNull final ImageTransformation transformation) {
		return (AppRequestBuilder) applyTransform(transformation, true);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final RequestBuilder F(@Nullable final LoadListener listener) {
		return (AppRequestBuilder) super.F(listener);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final RequestBuilder apply(@NonNull final BaseLoadOptions options) {
		return (AppRequestBuilder) super.apply(options);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final RequestBuilder M(@Nullable final LoadListener listener) {
		return (AppRequestBuilder) super.M(listener);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final RequestBuilder load(@Nullable final Bitmap bitmap) {
		// In-memory sources are loaded with CacheStrategy.NONE. File, string and object loads keep
		// whatever strategy is already set.
		return (AppRequestBuilder) loadGeneric(bitmap).apply(
				LoadOptions.cacheStrategyOf(CacheStrategy.NONE));
	}
	
	@Override
	@CheckResult
	@NonNull
	public final RequestBuilder load(@Nullable final Drawable drawable) {
		return (AppRequestBuilder) loadGeneric(drawable).apply(
				LoadOptions.cacheStrategyOf(CacheStrategy.NONE));
	}
	
	@Override
	@CheckResult
	@NonNull
	public final RequestBuilder load(@Nullable final File file) {
		return (AppRequestBuilder) loadGeneric(file);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final RequestBuilder load(@DrawableRes @Nullable @RawRes final Integer n) {
		// Resource ids and byte arrays use the superclass load, unlike the other sources here,
		// which go through loadGeneric.
		return (AppRequestBuilder) super.load(n);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final RequestBuilder load(@Nullable final Object o) {
		return (AppRequestBuilder) loadGeneric(o);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final RequestBuilder load(@Nullable final String s) {
		return (AppRequestBuilder) loadGeneric(s);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final RequestBuilder load(@Nullable final byte[] array) {
		return (AppRequestBuilder) super.load(array);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final RequestBuilder transition(@NonNull final TransitionOptions transitionOptions) {
		return (AppRequestBuilder) super.transition(transitionOptions);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final BaseLoadOptions useAnimationPool() {
		return (AppRequestBuilder) super.useAnimationPool();
	}
}
