/*
 * Makes Glide hand out AppRequestBuilder instances: as creates one directly, and the other entry
 * points call the superclass and cast the result. Those casts hold only while the superclass
 * builds its requests through as, which this class overrides. setRequestOptions stores default
 * options only as AppRequestOptions.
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
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public final class AppRequestManager extends RequestManager
{
	
	public AppRequestManager(
		@NonNull final Glide glide,
		@NonNull final Lifecycle lifecycle,
		@NonNull final RequestManagerTreeNode treeNode,
		@NonNull final Context context
	)
	{
		super(glide, lifecycle, treeNode, context);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final RequestBuilder as(@NonNull final Class resourceClass) {
		// Every typed request starts here; for example, as(Bitmap.class) gives an
		// AppRequestBuilder that yields a Bitmap and shares this manager's Glide instance and
		// context.
		return new AppRequestBuilder<Object>(this.glide, this, resourceClass, this.context);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final RequestBuilder asBitmap() {
		return (AppRequestBuilder) super.asBitmap();
	}
	
	@Override
	@CheckResult
	@NonNull
	public final RequestBuilder asDrawable() {
		return (AppRequestBuilder) super.asDrawable();
	}
	
	@Override
	@CheckResult
	@NonNull
	public final RequestBuilder asGif() {
		return (AppRequestBuilder) super.asGif();
	}
	
	@Override
	@CheckResult
	@NonNull
	public final RequestBuilder load(@Nullable final Bitmap bitmap) {
		// This load goes through asDrawable and then the builder's own load(Bitmap), so the
		// request also gets DiskCacheStrategy.NONE.
		return (AppRequestBuilder) this.asDrawable().load(bitmap);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final RequestBuilder load(@Nullable final Drawable drawable) {
		return (AppRequestBuilder) super.load(drawable);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final RequestBuilder load(@Nullable final File file) {
		return (AppRequestBuilder) super.load(file);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final RequestBuilder load(@DrawableRes @Nullable @RawRes final Integer n) {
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
		return (AppRequestBuilder) super.load(s);
	}
	
	@Override
	@CheckResult
	@NonNull
	public final RequestBuilder load(@Nullable final byte[] array) {
		return (AppRequestBuilder) super.load(array);
	}
	
	@CheckResult
	@NonNull
	public final AppRequestBuilder<Drawable> loadFromString(@Nullable final String s) {
		return (AppRequestBuilder) super.load(s);
	}
	
	@Override
	public final void setRequestOptions(@NonNull final RequestOptions requestOptions) {
		// A plain RequestOptions is copied onto a fresh AppRequestOptions by apply; for example,
		// options with centerCrop become an AppRequestOptions with centerCrop, and the manager
		// keeps that copy, not the caller's object.
		if (requestOptions instanceof AppRequestOptions) {
			super.setRequestOptions(requestOptions);
		} else {
			super.setRequestOptions(((new AppRequestOptions()).apply(requestOptions)));
		}
	}
}
