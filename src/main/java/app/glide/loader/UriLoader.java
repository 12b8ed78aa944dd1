/*
 * Glide loader that serves small image thumbnails from the platform media store. It claims media
 * store URIs without a video path segment. For target sizes within 512 by 384 it builds a fetcher
 * that reads the store's thumbnail; for other sizes it returns null, so Glide tries another
 * loader.
 */
package app.glide.loader;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.data.mediastore.ThumbFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;

public final class UriLoader implements ModelLoader<Uri, InputStream>
{



    public final Context context;

    public UriLoader(Context context) {
        // Keeps the application context instead of the one passed in, so the loader does not hold
        // on to an activity.
        this.context = context.getApplicationContext();
    }


    @Override
    public boolean handles(@NonNull Uri model) {
        return MediaStoreUtil.isMediaStoreUri(model)
                && !model.getPathSegments().contains("video");
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull Uri model, int width, int height, @NonNull Options options) {

        // Integer.MIN_VALUE is Glide's original-size marker, which a thumbnail cannot serve; a
        // request of 600 by 300 is also declined because the width exceeds 512.
        if (width == Integer.MIN_VALUE || height == Integer.MIN_VALUE
                || width > 512 || height > 384)
            return null;

        return new LoadData<InputStream>(new ObjectKey(model),
                        ThumbFetcher.buildImageFetcher(context, model));
    }


    public static final class UriLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {

        public final Context context;

        public UriLoaderFactory(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new UriLoader(context);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

}
