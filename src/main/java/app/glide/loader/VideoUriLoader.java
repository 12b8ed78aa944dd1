package app.glide.loader;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.mine.ResultKt;

import j3.h;

import java.io.InputStream;

import p3.o_2;
import p3.p_2;
import p3.s_2;

import s3.c0_2;

public final class VideoUriLoader implements o_2<Uri, InputStream>
{

    public final Context context;

    public VideoUriLoader(Context context) {
        this.context = context.getApplicationContext();
    }


    @Override
    public boolean a(@NonNull Uri model) {
        // Only content URIs with a "video" path segment, the complement of UriLoader.
        return ResultKt.isContentUri(model)
                && model.getPathSegments().contains("video");
    }

    @Nullable
    @Override
    public a_2<InputStream> b(@NonNull Uri model, int width, int height, @NonNull h options) {

        // Same thumbnail limit as UriLoader: no original size and nothing above 512x384.
        if (width == Integer.MIN_VALUE || height == Integer.MIN_VALUE
                || width > 512 || height > 384)
            return null;

        Long frame = options.c(c0_2.d);

        // Proceeds only when the frame option is exactly -1. A missing option or a specific frame
        // declines the request.
        if (frame == null || frame != -1) return null;

        return new a_2<InputStream>(new d4.d_2(model), k3.b_2.c(context, model,
                new k3.b_2.b_3(context.getContentResolver())));
    }


    public static final class VideoUriLoaderFactory implements p_2<Uri, InputStream> {

        public final Context context;

        public VideoUriLoaderFactory(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public o_2<Uri, InputStream> b(s_2 multiFactory) {
            return new VideoUriLoader(context);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

}
