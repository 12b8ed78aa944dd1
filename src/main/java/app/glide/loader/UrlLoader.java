package app.glide.loader;

import androidx.annotation.NonNull;

import j3.h;

import java.io.InputStream;
import java.net.URL;

import p3.g_2;
import p3.o_2;
import p3.p_2;
import p3.s_2;

/**
 * Wraps a {@link URL} model and delegates loading to the loader registered for the wrapped model.
 */
public final class UrlLoader implements o_2<URL, InputStream>
{


    public static final class UrlLoaderFactory implements p_2<URL, InputStream> {

        public UrlLoaderFactory() {
        }

        @NonNull
        @Override
        public o_2<URL, InputStream> b(s_2 multiFactory) {
            // Asks the registry for the loader of g_2 models, so URL loads follow whatever is
            // registered for that type.
            return new UrlLoader(multiFactory.c(g_2.class, InputStream.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    public final o_2<g_2, InputStream> delegate;

    public UrlLoader(o_2<g_2, InputStream> delegate){
        this.delegate = delegate;
    }

    @Override
    public a_2<InputStream> b(@NonNull URL model, int width, int height, @NonNull h options) {

        // Wraps the URL and passes the size and options through unchanged.
        return delegate.b(new g_2(model), width, height, options);
    }

    @Override
    public boolean a(@NonNull URL model) {
        return true;
    }
}
