/*
 * Defers one of eighteen calls until run executes, usually after being posted to a UI thread or
 * handler. It keeps three untyped arguments and picks the call by opcode. Case 0 is the one this
 * package uses: BitmapSaver posts it after a MediaStore insert, with the activity reference as
 * target and the new uri as payload. That case turns the uri into a file path and tells the
 * SaveCallback whether one was found. Every other case casts the fields to the types its static
 * helper expects and passes them straight on.
 */
package app.paint;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Pair;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.ImageView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdReviewListener;
import com.facebook.login.CustomTabLoginMethodHandler;
import com.facebook.login.LoginClient;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.common.util.concurrent.SettableFuture;
import com.google.firebase.messaging.EnhancedIntentService;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.media.cb_2;
import com.inmobi.media.f2_2;
import com.inmobi.media.h2_2;
import com.inmobi.media.v6_2;
import com.vungle.ads.internal.downloader.AssetDownloadListener;
import com.vungle.ads.internal.downloader.DownloadRequest;
import com.vungle.ads.internal.load.BaseAdLoader;
import com.vungle.ads.internal.load.BaseAdLoader$assetDownloadListener$1;

import io.bidmachine.media3.common.Format;
import io.bidmachine.media3.exoplayer.DecoderReuseEvaluation;
import io.bidmachine.media3.exoplayer.MediaSourceList;
import io.bidmachine.media3.exoplayer.audio.AudioRendererEventListener;
import io.bidmachine.media3.exoplayer.drm.DrmSession;
import io.bidmachine.media3.exoplayer.drm.OfflineLicenseHelper;
import io.bidmachine.media3.exoplayer.source.MediaSource;
import io.bidmachine.media3.exoplayer.source.ads.AdsMediaSource;
import io.bidmachine.media3.exoplayer.video.VideoRendererEventListener;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.List;

import org.json.JSONObject;

import auth.AuthException;
import web.WebBridge;

/**
 * Runs one of several deferred calls, chosen by the opcode given at construction.
 */
public final class TaskRunnable implements Runnable {
    /**
     * The field names fit case 0; other opcodes put unrelated objects in each slot, and a value of
     * the wrong type only shows up as a ClassCastException when run executes.
     */
    public final Object callback;
    public final int opcode;
    public final Object payload;
    public final Object target;

    @Override
    public final void run() {
        int i = this.opcode;
        switch (i) {
            case 0:
                // Resolves a file system path for the saved image's uri and reports the result.
                SoftReference softReference = (SoftReference)this.target;
                Uri uri2 = (Uri)this.payload;
                SaveCallback saveCallback = (SaveCallback)this.callback;
                String path2 = null;
                Context context = (Context)softReference.get();
                int i2 = Build.VERSION.SDK_INT;
                // Document uris are decoded by provider authority; every other uri falls through
                // to the scheme checks below.
                if (DocumentsContract.isDocumentUri(context, uri2)) {
                    if ("com.android.externalstorage.documents".equals(uri2.getAuthority())) {
                        String docId = DocumentsContract.getDocumentId(uri2);
                        // Document ids take the form "volume:relative path", so
                        // "primary:Pictures/a.png" splits into "primary" and "Pictures/a.png".
                        String[] split = docId.split(":");
                        // Only the primary volume is mapped; ids for any other volume leave path2
                        // null and end in onFailure.
                        if ("primary".equalsIgnoreCase(split[0])) {
                            // Below API 29 the relative path is joined to the shared external
                            // storage root; from 29 on it is joined to the app-specific Pictures
                            // directory instead.
                            if (i2 < 29) {
                                path2 = Environment.getExternalStorageDirectory() + "/" + split[1];
                            } else {
                                path2 = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + split[1];
                            }
                        }
                    } else {
                        String tMediaContentAuthority = "com.android.providers.media.documents";
                        if (tMediaContentAuthority.equals(uri2.getAuthority())) {
                            String id = DocumentsContract.getDocumentId(uri2);
                            // Media document ids look like "image:42". The type picks the
                            // MediaStore collection and the number is matched against _id.
                            String[] split3 = id.split(":");
                            String type = split3[0];
                            Uri uri3 = null;
                            // A type other than image, video or audio leaves uri3 null when it is
                            // passed to queryPath.
                            if ("image".equals(type)) {
                                uri3 = MediaStore.Images.Media.getContentUri("external");
                            } else {
                                if ("video".equals(type)) {
                                    uri3 = MediaStore.Video.Media.getContentUri("external");
                                } else if ("audio".equals(type)) {
                                    uri3 = MediaStore.Audio.Media.getContentUri("external");
                                }
                            }
                            path2 = UriPathResolver.queryPath(context, uri3, "_id=?", new String[]{split3[1]});
                        } else if ("com.android.providers.downloads.documents".equals(uri2.getAuthority())) {
                            // Download document ids are expected to be numeric row ids appended to
                            // the public downloads uri. A non-numeric id throws
                            // NumberFormatException and yields no path.
                            String rawPath = DocumentsContract.getDocumentId(uri2);
                            try {
                                path2 = UriPathResolver.queryPath(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(rawPath)), null, null);
                            } catch (NumberFormatException e) {
                                path2 = null;
                            }
                        }
                    }
                } else if ("content".equalsIgnoreCase(uri2.getScheme())) {
                    String tGoogleMediaContentAuthority = "com.google.android.apps.photos.content";
                    // For this authority the last path segment is taken as the path, without any
                    // query.
                    if (tGoogleMediaContentAuthority.equals(uri2.getAuthority())) {
                        path2 = uri2.getLastPathSegment();
                    } else {
                        // Any other content uri is resolved by querying it directly, with no
                        // selection.
                        path2 = UriPathResolver.queryPath(context, uri2, null, null);
                    }
                } else if ("file".equalsIgnoreCase(uri2.getScheme())) {
                    // A file uri already carries the path.
                    path2 = uri2.getPath();
                }

                // Either outcome is reported only when a callback was supplied, and onSuccess
                // receives no path.
                if (path2 == null) {
                    if (saveCallback != null) {
                        saveCallback.onFailure();
                    }
                } else if (saveCallback != null) {
                    File file = new File(path2);
                    saveCallback.onSuccess();
                }
                return;
            case 1:
                // Passes the bridge, the payload string and the value callback to
                // WebBridge.dispatch.
                WebBridge.dispatch((WebBridge)this.target, (String)this.payload, (ValueCallback)this.callback);
                return;
            // Cases 2 through 6 each cast the three fields and forward them to one static helper
            // in target, payload, callback order.
            case 2:
                com.applovin.exoplayer2.b.g_2.a_2.h((com.applovin.exoplayer2.b.g_2.a_2)this.target, (com.applovin.exoplayer2.v_2)this.payload, (com.applovin.exoplayer2.c.h)this.callback);
                return;
            case 3:
                com.applovin.exoplayer2.h.q_2.a_2.c((com.applovin.exoplayer2.h.q_2.a_2)this.target, (com.applovin.exoplayer2.h.q_2)this.payload, (com.applovin.exoplayer2.h.m_2)this.callback);
                return;
            case 4:
                com.applovin.impl.sdk.a.b_2.f((com.applovin.impl.sdk.a.b_2)this.target, (View)this.payload, (List)this.callback);
                return;
            case 5:
                com.applovin.impl.sdk.utils.l_2.i((com.applovin.impl.sdk.n_2)this.target, (Bitmap)this.payload, (ImageView)this.callback);
                return;
            case 6:
                com.applovin.impl.sdk.utils.m_2.z((MaxAdReviewListener)this.target, (String)this.payload, (MaxAd)this.callback);
                return;
            // The request and bundle go to i and then to n. If either call throws AuthException, n
            // is called again with a null bundle and the exception.
            case 7: {
                CustomTabLoginMethodHandler loginHandler = (CustomTabLoginMethodHandler)this.target;
                LoginClient.Request request = (LoginClient.Request)this.payload;
                Bundle values = (Bundle)this.callback;
                try {
                    loginHandler.i(request, values);
                    loginHandler.n(request, values, null);
                } catch (AuthException e) {
                    loginHandler.n(request, null, e);
                }
                return;
            }
            // Cases 8 through 16 likewise cast the fields and forward them to one static helper in
            // target, payload, callback order.
            case 8:
                EnhancedIntentService.b((EnhancedIntentService)this.target, (Intent)this.payload, (TaskCompletionSource)this.callback);
                return;
            case 9:
                com.inmobi.ads.controllers.e_2.v((com.inmobi.ads.controllers.a_2)this.target, (com.inmobi.ads.controllers.e_2)this.payload, (InMobiAdRequestStatus)this.callback);
                return;
            case 10:
                cb_2.a((cb_2)this.target, (v6_2)this.payload, (JSONObject)this.callback);
                return;
            case 11:
                h2_2.b_2.a((f2_2)this.target, (h2_2.b_2)this.payload, (Handler)this.callback);
                return;
            case 12:
                BaseAdLoader$assetDownloadListener$1.a((DownloadRequest)this.target, (BaseAdLoader)this.payload, (AssetDownloadListener.DownloadError)this.callback);
                return;
            case 13:
                MediaSourceList.a_2.d((MediaSourceList.a_2)this.target, (Pair)this.payload, (Exception)this.callback);
                return;
            case 14:
                AudioRendererEventListener.EventDispatcher.d((AudioRendererEventListener.EventDispatcher)this.target, (Format)this.payload, (DecoderReuseEvaluation)this.callback);
                return;
            case 15:
                OfflineLicenseHelper.e((OfflineLicenseHelper)this.target, (SettableFuture)this.payload, (DrmSession)this.callback);
                return;
            case 16:
                AdsMediaSource.b_2.b((AdsMediaSource.b_2)this.target, (MediaSource.MediaPeriodId)this.payload, (IOException)this.callback);
                return;
            // Any opcode outside 0 to 16, negative ones included, lands here rather than being
            // rejected, and it runs with whatever objects were stored.
            default:
                VideoRendererEventListener.EventDispatcher.j((VideoRendererEventListener.EventDispatcher)this.target, (Format)this.payload, (DecoderReuseEvaluation)this.callback);
                return;
        }
    }

    /**
     * The argument order is target, payload, callback, opcode, which differs from the order the
     * fields are declared in; callers such as BitmapSaver rely on this order.
     */
    public TaskRunnable(Object target, Object payload, Object callback, int opcode) {
        this.opcode = opcode;
        this.target = target;
        this.payload = payload;
        this.callback = callback;
    }
}
