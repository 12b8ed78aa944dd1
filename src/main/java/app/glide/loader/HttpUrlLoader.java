/*
 * Glide loader that turns a web URL model into an HTTP fetch with a configurable timeout. URLs go
 * through a model cache that every loader built by one factory shares, so equal URLs reuse a
 * single instance as both key and source.
 */
package app.glide.loader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

public final class HttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {
	
	
	/**
	 * Per-request timeout in milliseconds, read from the load options, 2500 by default.
	 */
	public static final Option<Integer> TIMEOUT =
			Option.memory("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);
	
	@Nullable
	public final ModelCache<GlideUrl, GlideUrl> cache;
	
	
	public HttpUrlLoader(@Nullable ModelCache<GlideUrl, GlideUrl> cache) {
		this.cache = cache;
	}
	
	
	@Override
	public LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height, @NonNull Options options) {
		GlideUrl url = model;
		// Width and height are passed as 0, so the cache is keyed by the URL alone, whatever size
		// is requested.
		if (cache != null) {
			// get() hands its lookup key back to the shared key pool
			GlideUrl cachedUrl = cache.get(model, 0, 0);
			if (cachedUrl == null) {
				cache.put(model, 0, 0, model);
			} else {
				url = cachedUrl;
			}
		}
		
		int timeout = options.get(TIMEOUT);
		return new LoadData<>(url, new HttpUrlFetcher(url, timeout));
	}
	
	@Override
	public boolean handles(@NonNull GlideUrl model) {
		return true;
	}
	
	/**
	 * Factory for {@link HttpUrlLoader}s.
	 */
	public static final class HttpUrlLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {
		/**
		 * Created once per factory and handed to each loader that the factory builds.
		 */
		public final ModelCache<GlideUrl, GlideUrl> cache = new ModelCache<>();
		
		
		
		@Override @NonNull public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
			return new HttpUrlLoader(cache);
		}
		
		@Override public void teardown() {
			// Do nothing.
		}
	}
}
