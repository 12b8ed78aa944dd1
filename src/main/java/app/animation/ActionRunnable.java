/*
 * Packs three untyped arguments and an integer selector into one Runnable, so one class can carry
 * many different deferred calls. In run, the selector picks a case that casts first, second and
 * third back to the types it expects and passes them on. The two typed constructors fix the
 * selector and put each argument in the slot their case reads. Case 0 is the only case with logic
 * of its own: it turns a view into an image and opens a share chooser, starting the activity
 * through the null-checking helper at the bottom.
 */
package app.animation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsSession;
import androidx.core.app.ShareCompat;

import adloading.FormatLoader;

import app.paint.FileUriProvider;
import app.toast.ToastKt;

import color.by.number.coloring.pictures.view.BottomShareLayout;

import com.amazon.device.ads.DtbOmSdkSessionManager;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinPostbackListener;
import color.by.number.coloring.pictures.R;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.iab.omid.library.amazon.adsession.FriendlyObstructionPurpose;
import com.inmobi.media.e6_2;
import com.inmobi.media.mc_2;
import com.inmobi.media.n8_2;
import com.inmobi.media.oc_2;
import com.inmobi.media.v8;
import com.safedk.android.utils.Logger;
import com.unity3d.services.core.webview.WebView;
import com.vungle.ads.internal.downloader.AssetDownloadListener;
import com.vungle.ads.internal.downloader.AssetDownloader;
import com.vungle.ads.internal.downloader.DownloadRequest;
import com.vungle.ads.internal.load.DefaultAdLoader;
import com.vungle.ads.internal.load.DefaultAdLoader$fetchAdMetadata$1;
import com.vungle.ads.internal.model.Placement;
import com.vungle.ads.internal.network.Response;
import com.vungle.ads.internal.util.ImageLoader;

import io.bidmachine.AdsFormat;
import io.bidmachine.media3.common.util.Util;
import io.bidmachine.media3.exoplayer.MediaSourceList;
import io.bidmachine.media3.exoplayer.drm.DrmSessionEventListener;
import io.bidmachine.media3.exoplayer.source.MediaLoadData;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ActionRunnable implements Runnable {
    /**
     * Selects the case in run; 0 to 16 have their own cases, and every other value, negative ones
     * included, reaches the default.
     */
    public final int type;
    /**
     * The three slots have no type of their own; each case casts them, so a value in the wrong
     * slot fails with ClassCastException only when run executes.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * The caller must order the objects to match the casts of the chosen case; for example, case 8
     * expects a String in first and a Map in second.
     */
    public ActionRunnable(Object first, Object second, Object third, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                // Case 0 expects the view to capture in first and the sharing activity in second;
                // the share layout in third is used only for its context when saving fails.
                View view = (View) this.first;
                Activity activity = (Activity) this.second;
                BottomShareLayout bottomShareLayout = (BottomShareLayout) this.third;

                // A null dialog slot or a failing dismiss only prints a stack trace, and the slot
                // is cleared either way.
                try {
                    Dialog dialog2 = app.dialog2.LoadingDialog.showing;
                    dialog2.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                app.dialog2.LoadingDialog.showing = null;

                // Copies the view at its current size into a bitmap with no alpha channel; a view
                // not yet laid out has a width or height of 0, which createBitmap rejects with an
                // exception not caught here.
                Bitmap createBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(createBitmap);
                view.draw(canvas);
                Uri uri = FileUriProvider.INSTANCE.saveBitmapToUri(activity, createBitmap, false);
                if (uri != null) {
                    // The builder sets the image type, the app name as text and the stream; the
                    // next lines add read and write grant flags for the receiving app and set the
                    // send action and stream extra directly on the built intent.
                    Intent shareIntent = ShareCompat.IntentBuilder.from(activity).setType("image/*").setText(activity.getString(R.string.app_name)).setStream(uri).getIntent();
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    shareIntent.setAction("android.intent.action.SEND");
                    shareIntent.putExtra("android.intent.extra.STREAM", uri);
                    // When no installed activity handles the intent, nothing starts and no toast
                    // appears; control falls to the break after the if.
                    if (shareIntent.resolveActivity(activity.getPackageManager()) != null) {
                        // The chooser's result comes back to the activity under request code 100.
                        startActivityForResult(activity, Intent.createChooser(shareIntent, activity.getString(R.string.share_title)), 100);
                        break;
                    }
                } else {
                    // A null Uri means saving failed: the dialog slot is cleared the same guarded
                    // way, then a short failure toast is shown.
                    try {
                        Dialog dialog = app.dialog2.LoadingDialog.showing;
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    app.dialog2.LoadingDialog.showing = null;

                    Context applicationContext = bottomShareLayout.getContext();
                    ToastKt.makeToast(applicationContext, R.string.share_save_failed, Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                // Cases 1 to 16 and the default each hand the cast slots to one static method, not
                // always in slot order: case 1 passes second before first, and case 3 passes third
                // before second.
                DtbOmSdkSessionManager.c((DtbOmSdkSessionManager) this.second, (View) this.first, (FriendlyObstructionPurpose) this.third);
                return;
            case 2:
                com.applovin.impl.adview.l_2.g((com.applovin.impl.adview.l_2) this.first, (List) this.second, (CustomTabsSession) this.third);
                return;
            case 3:
                com.applovin.impl.mediation.g_2.d((com.applovin.impl.mediation.g_2) first, (MaxAdapterResponseParameters) this.third, (Activity) this.second);
                return;
            case 4:
                com.applovin.impl.sdk.network.f_2.a((com.applovin.impl.sdk.network.f_2) this.first, (com.applovin.impl.sdk.network.h) this.second, (AppLovinPostbackListener) this.third);
                return;
            case 5:
                Utils.e((Callable) this.first, (Executor) this.second, (TaskCompletionSource) this.third);
                return;
            case 6:
                com.inmobi.ads.controllers.a_2.a((com.inmobi.ads.controllers.a_2) this.first, (Function0) this.second, (Function1) this.third);
                return;
            case 7:
                e6_2.c((e6_2) this.first, (String) this.second, (String) this.third);
                return;
            case 8:
                mc_2.b((String) this.first, (Map) this.second, (oc_2) this.third);
                return;
            case 9:
                n8_2.a((n8_2) this.first, (v8) this.second, (ViewGroup) this.third);
                return;
            case 10:
                WebView.a((WebView) this.first, (String) this.second, (ValueCallback) this.third);
                return;
            case 11:
                AssetDownloader.a((AssetDownloader) this.first, (DownloadRequest) this.second, (AssetDownloadListener) this.third);
                return;
            case 12:
                DefaultAdLoader$fetchAdMetadata$1.a((DefaultAdLoader) this.first, (Placement) this.second, (Response) this.third);
                return;
            case 13:
                ImageLoader.a((String) this.first, (ImageLoader) this.second, (Function1) this.third);
                return;
            case 14:
                FormatLoader.Task.execute((FormatLoader.Task) this.first, (FormatLoader.Request) this.second, (AdsFormat) this.third);
                return;
            case 15:
                Util.a((ListenableFuture) this.first, (SettableFuture) this.second, (AsyncFunction) this.third);
                return;
            case 16:
                MediaSourceList.a_2.l((MediaSourceList.a_2) this.first, (Pair) this.second, (MediaLoadData) this.third);
                return;
            default:
                // Reached for every type outside 0 to 16; the third slot must hold an Exception or
                // null.
                DrmSessionEventListener.EventDispatcher.d((DrmSessionEventListener.EventDispatcher) this.first, (DrmSessionEventListener) this.second, (Exception) this.third);
                return;
        }
    }

    /**
     * Puts the session manager in second and the view in first, the slots case 1 reads; swapping
     * them would make run's casts fail.
     */
    public ActionRunnable(DtbOmSdkSessionManager sessionManager, View view, FriendlyObstructionPurpose purpose) {
        this.type = 1;
        this.second = sessionManager;
        this.first = view;
        this.third = purpose;
    }

    /**
     * Puts the parameters in third and the activity in second, matching the argument order case 3
     * uses in run.
     */
    public ActionRunnable(com.applovin.impl.mediation.g_2 adapter, MaxAdapterResponseParameters parameters, Activity activity) {
        this.type = 3;
        this.first = adapter;
        this.third = parameters;
        this.second = activity;
    }

    /**
     * Logs a line, then does nothing for a null intent; a non-null intent goes straight to
     * Activity.startActivityForResult with the given request code.
     */
    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
