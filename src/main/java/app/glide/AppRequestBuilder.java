/*
 * Wraps Glide's RequestBuilder so that each overridden option or load call delegates to the
 * superclass and casts the result back to AppRequestBuilder. The declared return types are still
 * BaseRequestOptions or RequestBuilder, so a caller that needs this class's type must cast for
 * itself. Bitmap and Drawable loads also switch off disk caching after the source is set. Every
 * cast relies on the superclass returning this builder or a copy of it, and any other type fails
 * with ClassCastException at the call.
 */
package app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * The superclass is used raw, so TranscodeType only labels the builder for callers such as
 * AppRequestManager.loadFromString.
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
		// All four values go to RequestBuilder unchanged; transcodeClass decides what resource
		// type the finished request yields, and AppRequestManager.as passes its resourceClass
		// here.
		super(glide, requestManager, transcodeClass, context);
	}
	
	@Override
	@CheckResult
	public final AppRequestBuilder<TranscodeType> clone() {
		// The cast relies on the superclass copy keeping this builder's runtime class.
		return (AppRequestBuilder) super.clone();
	}
	
	@Override
	@CheckResult
	@NonNull
	public final BaseRequestOptions centerCrop() {
		return (AppRequestBuilder) super.centerCrop();
	}
	
	@Override
	@CheckResult
	@NonNull
	public final BaseRequestOptions decode(@NonNull final Class resourceClass) {
		return (AppRequestBuilder) super.decode(resourceClass);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final BaseRequestOptions diskCacheStrategy(@NonNull final DiskCacheStrategy strategy) {
		return (AppRequestBuilder) super.diskCacheStrategy(strategy);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final BaseRequestOptions downsample(@NonNull final DownsampleStrategy strategy) {
		return (AppRequestBuilder) super.downsample(strategy);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final BaseRequestOptions fitCenter() {
		return (AppRequestBuilder) super.fitCenter();
	}
	
	@Override
	@CheckResult
	@NonNull
	public final BaseRequestOptions error(@Nullable final Drawable drawable) {
		return (AppRequestBuilder) super.error(drawable);
	}
	
	@Override
	@NonNull
	public final BaseRequestOptions lock() {
		// lock carries no @CheckResult, so calling it only for its effect on this builder raises
		// no lint warning.
		return (AppRequestBuilder) super.lock();
	}
	
	@Override
	@CheckResult
	@NonNull
	public final BaseRequestOptions optionalCenterCrop() {
		return (AppRequestBuilder) super.optionalCenterCrop();
	}
	
	@Override
	@CheckResult
	@NonNull
	public final BaseRequestOptions optionalCenterInside() {
		return (AppRequestBuilder) super.optionalCenterInside();
	}
	
	@Override
	@CheckResult
	@NonNull
	public final BaseRequestOptions optionalFitCenter() {
		return (AppRequestBuilder) super.optionalFitCenter();
	}
	
	@Override
	@CheckResult
	@NonNull
	public final BaseRequestOptions override(final int width, final int height) {
		return (AppRequestBuilder) super.override(width, height);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final BaseRequestOptions placeholder(@DrawableRes final int resourceId) {
		return (AppRequestBuilder) super.placeholder(resourceId);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final BaseRequestOptions placeholder(@Nullable final Drawable drawable) {
		return (AppRequestBuilder) super.placeholder(drawable);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final BaseRequestOptions dontAnimate() {
		return (AppRequestBuilder) super.dontAnimate();
	}
	
	@Override
	@CheckResult
	@NonNull
	public final BaseRequestOptions set(@NonNull final Option option, @NonNull final Object value) {
		return (AppRequestBuilder) super.set(option, value);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final BaseRequestOptions signature(@NonNull final Key key) {
		return (AppRequestBuilder) super.signature(key);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final BaseRequestOptions skipMemoryCache(final boolean skip) {
		return (AppRequestBuilder) super.skipMemoryCache(skip);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final BaseRequestOptions transform(@NonNull final Transformation transformation) {
		return (AppRequestBuilder) super.transform(transformation);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final RequestBuilder listener(@Nullable final RequestListener listener) {
		// listener replaces any listeners set before, while addListener below appends to them.
		return (AppRequestBuilder) super.listener(listener);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final RequestBuilder apply(@NonNull final BaseRequestOptions options) {
		// Fields set in options overwrite the same fields on this builder, which is how the Bitmap
		// and Drawable loads force the NONE strategy.
		return (AppRequestBuilder) super.apply(options);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final RequestBuilder addListener(@Nullable final RequestListener listener) {
		return (AppRequestBuilder) super.addListener(listener);
	}
	
	/**
	 * Casting to Object calls RequestBuilder.load(Object) directly, because super calls are not
	 * dispatched virtually, so this class's own load(Object) override is skipped. The NONE
	 * strategy is applied after the load, so it replaces any strategy set on this builder before.
	 */
	@Override
	@CheckResult
	@NonNull
	public final RequestBuilder load(@Nullable final Bitmap bitmap) {
		// In-memory sources are loaded with DiskCacheStrategy.NONE. File, string and object loads keep
		// whatever strategy is already set.
		return (AppRequestBuilder) super.load((Object) bitmap).apply(
				RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE));
	}
	
	@Override
	@CheckResult
	@NonNull
	public final RequestBuilder load(@Nullable final Drawable drawable) {
		// Same routing as the Bitmap load; for example, a Drawable load after
		// diskCacheStrategy(ALL) ends with NONE.
		return (AppRequestBuilder) super.load((Object) drawable).apply(
				RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE));
	}
	
	@Override
	@CheckResult
	@NonNull
	public final RequestBuilder load(@Nullable final File file) {
		// File and String loads also go through RequestBuilder.load(Object), with no disk-cache
		// change made here.
		return (AppRequestBuilder) super.load((Object) file);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final RequestBuilder load(@DrawableRes @Nullable @RawRes final Integer n) {
		// Integer and byte[] loads use the superclass's own typed overloads, so any handling those
		// overloads add for resource ids or raw bytes applies, unlike the Object-cast loads.
		return (AppRequestBuilder) super.load(n);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final RequestBuilder load(@Nullable final Object o) {
		return (AppRequestBuilder) super.load(o);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final RequestBuilder load(@Nullable final String s) {
		return (AppRequestBuilder) super.load((Object) s);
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
	public final BaseRequestOptions useAnimationPool(final boolean useAnimationPool) {
		return (AppRequestBuilder) super.useAnimationPool(useAnimationPool);
	}
}
