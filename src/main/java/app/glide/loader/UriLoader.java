package app.glide.loader;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import app.mine.ResultKt;

import j3.h;

import java.io.InputStream;

import p3.o_2;
import p3.p_2;
import p3.s_2;

public final class UriLoader implements o_2<Uri, InputStream>
{



    public final Context context;

    public UriLoader(Context context) {
        // The application context is kept, so the loader never holds an Activity.
        this.context = context.getApplicationContext();
    }


    @Override
    public boolean a(@NonNull Uri model) {
        // Content URIs without a "video" path segment. Those with one are left to VideoUriLoader.
        return ResultKt.isContentUri(model)
                && !model.getPathSegments().contains("video");
    }

    @Override
    public a_2<InputStream> b(@NonNull Uri model, int width, int height, @NonNull h options) {

        // Declines original-size requests (Integer.MIN_VALUE) and anything above 512x384, so only
        // thumbnail-sized loads are served.
        if (width == Integer.MIN_VALUE || height == Integer.MIN_VALUE
                || width > 512 || height > 384)
            return null;

        return new a_2<InputStream>(new d4.d_2(model), k3.b_2.c(context, model,
                        new k3.b_2.a_2(context.getContentResolver())));
    }


    public static final class UriLoaderFactory implements p_2<Uri, InputStream> {

        public final Context context;

        public UriLoaderFactory(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public o_2<Uri, InputStream> b(s_2 multiFactory) {
            return new UriLoader(context);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

}
