package app.glide.loader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.data.j_2;

import j3.g_2;
import j3.h;

import java.io.InputStream;
import java.util.ArrayDeque;

import p3.n_2;
import p3.o_2;
import p3.p_2;
import p3.s_2;

public final class HttpUrlLoader implements o_2<p3.g_2, InputStream> {
	
	
	/**
	 * Option key for Glide's HTTP timeout, 2500 ms unless the request options set it.
	 */
	public static final g_2<Integer> TIMEOUT =
			g_2.b("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);
	
	@Nullable
	public final n_2<p3.g_2, p3.g_2> cache;
	
	
	public HttpUrlLoader(@Nullable n_2<p3.g_2, p3.g_2> cache) {
		this.cache = cache;
	}
	
	
	@Override
	public a_2<InputStream> b(@NonNull p3.g_2 model, int width, int height, @NonNull h options) {
		p3.g_2 url = model;
		// The first model seen for a URL is stored and reused, so equal URLs share one instance. A
		// miss stores the model itself.
		if (cache != null) {
			n_2.a_2 key = n_2.a_2.a(model);
			Object cached = cache.a.a(key);
			ArrayDeque queue = n_2.a_2.d;
			synchronized (queue) {
				// hand the lookup key back to the shared key pool
				queue.offer(key);
			}
			p3.g_2 cachedUrl = (p3.g_2) cached;
			if (cachedUrl == null) {
				// Builds a fresh key, because the lookup key has already gone back to the pool.
				cache.a.d(n_2.a_2.a(model), model);
			} else {
				url = cachedUrl;
			}
		}
		
		int timeout = options.c(TIMEOUT);
		return new a_2<>(url, new j_2(url, timeout));
	}
	
	@Override
	public boolean a(@NonNull p3.g_2 model) {
		return true;
	}
	
	/**
	 * Factory for {@link HttpUrlLoader}s.
	 */
	public static final class HttpUrlLoaderFactory implements p_2<p3.g_2, InputStream> {
		public final n_2<p3.g_2, p3.g_2> cache = new n_2<>();
		
		
		
		@Override @NonNull public o_2<p3.g_2, InputStream> b(s_2 multiFactory) {
			return new HttpUrlLoader(cache);
		}
		
		@Override public void teardown() {
			// Do nothing.
		}
	}
}
