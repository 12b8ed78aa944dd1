/*
 * Glide loader for video thumbnails from the platform media store, the counterpart of the image
 * loader; it accepts only URIs whose path contains a video segment. It builds a thumbnail fetcher
 * only for sizes within 512 by 384 and only when no specific frame is requested; otherwise it
 * returns null.
 */
package app.glide.loader;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.data.mediastore.ThumbFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;

public final class VideoUriLoader implements ModelLoader<Uri, InputStream>
{

    public final Context context;

    public VideoUriLoader(Context context) {
        // Holds the application context, not the context the caller passed in.
        this.context = context.getApplicationContext();
    }


    @Override
    public boolean handles(@NonNull Uri model) {
        return MediaStoreUtil.isMediaStoreUri(model)
                && model.getPathSegments().contains("video");
    }

    @Nullable
    @Override
    public LoadData<InputStream> buildLoadData(@NonNull Uri model, int width, int height, @NonNull Options options) {

        // Uses the same size limits as for images: original size, or anything wider than 512 or
        // taller than 384, is declined.
        if (width == Integer.MIN_VALUE || height == Integer.MIN_VALUE
                || width > 512 || height > 384)
            return null;

        // -1 is this option's default, meaning no particular frame was asked for; null or any
        // other value, such as a request for frame 5000, returns null here.
        Long frame = options.get(VideoDecoder.TARGET_FRAME);

        if (frame == null || frame != -1) return null;

        return new LoadData<InputStream>(new ObjectKey(model),
                ThumbFetcher.buildVideoFetcher(context, model));
    }


    public static final class VideoUriLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {

        public final Context context;

        public VideoUriLoaderFactory(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new VideoUriLoader(context);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

}
