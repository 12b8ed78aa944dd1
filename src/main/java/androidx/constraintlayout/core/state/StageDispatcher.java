/*
 * Works like ModeDispatcher: thirty shared instances differ only in an immutable mode number. Each
 * interface method either ignores that number or switches on it to choose among extractor, media,
 * messaging, ad, analytics and startup behaviours. Callers select behaviour by the constant and
 * the interface they use, and there is no other state. Mode 2 of the single-argument function
 * throws ServerException, which is the type ModeDispatcher mode 7 maps to an ApiException that
 * keeps the server's code.
 */
package androidx.constraintlayout.core.state;

import adsdk.AdReadyEvent;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.anr.AnrDetector;
import app.anr.AnrReportUploader;

import color.by.number.coloring.pictures.bean.HttpResult;
import color.by.number.coloring.pictures.bean.ResultStatus;
import color.by.number.coloring.pictures.bean.paint.ColorInfo;

import com.applovin.exoplayer2.e.b0_2;
import com.applovin.exoplayer2.e.h_2;
import com.applovin.exoplayer2.e.l_2;
import com.applovin.exoplayer2.g.e.g_2;
import com.applovin.exoplayer2.l.h;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.facebook.internal.d0_2;
import com.facebook.internal.m_2;
import com.google.android.datatransport.Transformer;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.unity3d.services.ads.token.INativeTokenGeneratorListener;
import com.unity3d.services.ads.token.InMemoryTokenStorage;
import com.unity3d.services.core.webview.bridge.IInvocationCallbackInvoker;
import com.unity3d.services.core.webview.bridge.Invocation;
import com.unity3d.services.core.webview.bridge.SharedInstances;

import config.ApiConfig;

import app.crash2.CrashReporter;

import org.greenrobot.eventbus.EventBus;


import http.ExceptionHandler;

import library.BackgroundTaskRunner;

import io.bidmachine.AdProcessCallback;
import io.bidmachine.Executable;
import io.bidmachine.Function;
import io.bidmachine.media3.common.Bundleable;
import io.bidmachine.media3.common.HeartRating;
import io.bidmachine.media3.common.MediaItem;
import io.bidmachine.media3.common.PlaybackException;
import io.bidmachine.media3.common.Rating;

import java.util.Map;
import java.util.concurrent.TimeUnit;


import io.reactivex.rxjava3.core.Observable;

import analytics.Analytics;
import tracking.ModelStoreLoader;
import com.blankj.utilcode.util.LogUtils;

// Shared implementation of many small callbacks; the mode selects the behaviour.
public final class StageDispatcher implements Interpolator, io.reactivex.rxjava3.functions.Function, h, l_2, g_2.a_2, com.applovin.exoplayer2.g_2.a_2, AppLovinSdk.SdkInitializationListener, MaxAdRevenueListener, m_2.a_2, LibraryVersionComponent.VersionExtractor, Continuation, Transformer, INativeTokenGeneratorListener, IInvocationCallbackInvoker, Executable, Function, Bundleable.Creator {
   /**
    * Set once in the constructor and read by each switch; a number a method does not name falls to
    * that method's default branch.
    */
   public final int mode;
   /**
    * Singletons for modes 0 to 29. ModeDispatcher mode 25 registers STAGE_15 as its ANR report
    * handler.
    */
   public static final StageDispatcher STAGE_0 = new StageDispatcher(0);
   public static final StageDispatcher STAGE_1 = new StageDispatcher(1);
   public static final StageDispatcher STAGE_2 = new StageDispatcher(2);
   public static final StageDispatcher STAGE_3 = new StageDispatcher(3);
   public static final StageDispatcher STAGE_4 = new StageDispatcher(4);
   public static final StageDispatcher STAGE_5 = new StageDispatcher(5);
   public static final StageDispatcher STAGE_6 = new StageDispatcher(6);
   public static final StageDispatcher STAGE_7 = new StageDispatcher(7);
   public static final StageDispatcher STAGE_8 = new StageDispatcher(8);
   public static final StageDispatcher STAGE_9 = new StageDispatcher(9);
   public static final StageDispatcher STAGE_10 = new StageDispatcher(10);
   public static final StageDispatcher STAGE_11 = new StageDispatcher(11);
   public static final StageDispatcher STAGE_12 = new StageDispatcher(12);
   public static final StageDispatcher STAGE_13 = new StageDispatcher(13);
   public static final StageDispatcher STAGE_14 = new StageDispatcher(14);
   public static final StageDispatcher STAGE_15 = new StageDispatcher(15);
   public static final StageDispatcher STAGE_16 = new StageDispatcher(16);
   public static final StageDispatcher STAGE_17 = new StageDispatcher(17);
   public static final StageDispatcher STAGE_18 = new StageDispatcher(18);
   public static final StageDispatcher STAGE_19 = new StageDispatcher(19);
   public static final StageDispatcher STAGE_20 = new StageDispatcher(20);
   public static final StageDispatcher STAGE_21 = new StageDispatcher(21);
   public static final StageDispatcher STAGE_22 = new StageDispatcher(22);
   public static final StageDispatcher STAGE_23 = new StageDispatcher(23);
   public static final StageDispatcher STAGE_24 = new StageDispatcher(24);
   public static final StageDispatcher STAGE_25 = new StageDispatcher(25);
   public static final StageDispatcher STAGE_26 = new StageDispatcher(26);
   public static final StageDispatcher STAGE_27 = new StageDispatcher(27);
   public static final StageDispatcher STAGE_28 = new StageDispatcher(28);
   public static final StageDispatcher STAGE_29 = new StageDispatcher(29);

   public StageDispatcher(int mode) {
      this.mode = mode;
   }

   /**
    * Modes 5 and 7 each have their own factory; every other mode, including the listed 6 and 8 to
    * 28, takes the default.
    */
   public final h_2[] createExtractors() {
      h_2[] extractors;
      switch(this.mode) {
      case 5:
         extractors = com.applovin.exoplayer2.e.b.b_2.a();
         break;
      case 6:
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
      case 18:
      case 19:
      case 20:
      case 21:
      case 22:
      case 23:
      case 24:
      case 25:
      case 26:
      case 27:
      case 28:
      default:
         extractors = b0_2.b();
         break;
      case 7:
         extractors = com.applovin.exoplayer2.e.i.c_2.a();
      }

      return extractors;
   }

   /**
    * Calls hH on the argument whatever the mode, so an argument of another type fails with
    * ClassCastException.
    */
   public final void accept(Object t) {
      ((com.applovin.exoplayer2.d.g_2.a_2)t).hH();
   }

   public final Object apply(Object t) {
      switch(this.mode) {
      // Returns the data only when the status code is 0 and the data is non-null. Otherwise it
      // throws ServerException with the status code, or with -1 when the result or its status is
      // null. Example: code 0 with null data throws with code 0 and the status message.
      case 2: {
         HttpResult result = (HttpResult)t;
         ResultStatus status = result != null ? result.getStatus() : null;
         boolean success = status != null && status.getCode() == 0;
         if (success && result.getData() != null) {
            return result.getData();
         }

         String message = status != null ? status.getMessage() : null;
         String errorMessage;
         // A null message and an empty message both become the fixed text network error.
         if (TextUtils.isEmpty(message)) {
            errorMessage = "network error";
         } else {
            errorMessage = message;
         }

         int code = status != null ? status.getCode() : -1;
         throw new ExceptionHandler.ServerException(code, errorMessage);
      }
      case 3:
         // Mode 3 turns a ColorInfo's regions into an Observable that emits each region in
         // iteration order.
         ColorInfo info = (ColorInfo)t;
         return Observable.fromIterable(info.regions);
      case 18:
         // Mode 18 serializes the extension to bytes. Every other mode returns the argument's
         // toString, so a null argument throws NullPointerException there.
         return ((MessagingClientEventExtension)t).toByteArray();
      default:
         return t.toString();
      }
   }

   /**
    * A five-int predicate: mode 6 delegates to one check and every other mode to the other, with
    * the arguments passed in the same order.
    */
   public final boolean evaluate(int first, int second, int third, int fourth, int fifth) {
      boolean matches;
      switch(this.mode) {
      case 6:
         matches = com.applovin.exoplayer2.e.f.d_2.b(first, second, third, fourth, fifth);
         break;
      default:
         matches = g_2.d(first, second, third, fourth, fifth);
      }

      return matches;
   }

   /**
    * Mode 21 calls processClosed on the callback; every other mode calls processFillAd.
    */
   public final void execute(Object t) {
      switch(this.mode) {
      case 21:
         ((AdProcessCallback)t).processClosed();
         break;
      default:
         ((AdProcessCallback)t).processFillAd();
      }

   }

   /**
    * Rebuilds a media object from a Bundle: modes 24 to 28 each map to one type, and any other
    * mode uses Rating's factory.
    */
   public final Bundleable fromBundle(Bundle bundle) {
      switch(this.mode) {
      case 24:
         return io.bidmachine.media3.common.ColorInfo.a(bundle);
      case 25:
         return HeartRating.b(bundle);
      case 26:
         return MediaItem.DrmConfiguration.a(bundle);
      case 27:
         return MediaItem.RequestMetadata.a(bundle);
      case 28:
         return new PlaybackException(bundle);
      default:
         return Rating.a(bundle);
      }
   }

   /**
    * Casts to Context in every mode. Unlike ModeDispatcher, it calls FirebaseCommonRegistrar.b
    * instead of c.
    */
   public final String extract(Object context) {
      return FirebaseCommonRegistrar.b((Context)context);
   }

   /**
    * Mode 0 and all other modes use different Transition functions; the value is passed on
    * unchanged.
    */
   public final float getInterpolation(float value) {
      float interpolated;
      switch(this.mode) {
      case 0:
         interpolated = Transition.d(value);
         break;
      default:
         interpolated = Transition.h(value);
      }

      return interpolated;
   }

   /**
    * Ignores the mode and always uses the same factory.
    */
   public final com.applovin.exoplayer2.g_2 fromBundle_2(Bundle bundle) {
      return com.applovin.exoplayer2.j.c_2.c_3.b(bundle);
   }

   /**
    * Forwards every invocation to SharedInstances, regardless of mode.
    */
   public final void invokeCallback(Invocation invocation) {
      SharedInstances.a(invocation);
   }

   /**
    * Unlike PlacementRevenueListener, the placement comes from the ad itself and the format is
    * always reward. The same logEvent call, with 128 as its last argument, is followed by
    * logRevenue.
    */
   public final void onAdRevenuePaid(MaxAd ad) {
      Analytics analytics = Analytics.INSTANCE;
      Analytics.logEvent("adsdk_revenue", ad.getAdUnitId(), ad.getNetworkPlacement(), ad.getNetworkName(), ad.getPlacement(), "reward", ad.getRevenue(), (String)null, 128);
      analytics.logRevenue(ad);
   }

   /**
    * Hands the generated token to InMemoryTokenStorage in any mode.
    */
   public final void onReady(String token) {
      InMemoryTokenStorage.a(token);
   }

   /**
    * Logs success at verbose level, then posts an AdReadyEvent on the default EventBus so that
    * subscribers learn initialization has finished.
    */
   public final void onSdkInitialized(AppLovinSdkConfiguration configuration) {
      LogUtils.log(LogUtils.V, "SDK-AD", "----max init success");
      EventBus.getDefault().post(new AdReadyEvent());
   }

   /**
    * Each branch makes the identical call with this instance, the Uri and the map, so any
    * difference between modes can only come through the instance that is passed along.
    */
   public final h_2[] a(Uri uri, Map map) {
      h_2[] extractors;
      switch(this.mode) {
      case 5:
         extractors = b0_2.a(this, uri, map);
         break;
      case 7:
         extractors = b0_2.a(this, uri, map);
         break;
      default:
         extractors = b0_2.a(this, uri, map);
      }

      return extractors;
   }

   /**
    * Passing false does nothing in any mode. Mode 13 raises a config flag, mode 14 submits the
    * model-store task unless CrashReporter is tracking the loader, and every other mode starts ANR
    * handling.
    */
   public final void c(boolean enabled) {
      switch(this.mode) {
      case 13:
         ApiConfig config = ApiConfig.INSTANCE;
         if (enabled) {
            ApiConfig.firstFeatureEnabled = true;
         }
         break;
      case 14:
         if (enabled) {
            ModelStoreLoader loader = ModelStoreLoader.INSTANCE;
            if (!CrashReporter.isTracked(ModelStoreLoader.class)) {
               try {
                  // Any throwable from this call is reported against ModelStoreLoader and is not
                  // rethrown.
                  d0_2.O(BackgroundTaskRunner.modelStoreTask);
               } catch (Throwable e) {
                  CrashReporter.reportCrash(e, ModelStoreLoader.class);
               }
            }
         }
         break;
      default:
         if (enabled) {
            // Holding the AnrReportUploader class lock makes concurrent calls run one at a time.
            // The atomic getAndSet then lets only the first call that gets past the tracking check
            // send cached reports and schedule the detector.
            synchronized (AnrReportUploader.class) {
               if (!CrashReporter.isTracked(AnrReportUploader.class)) {
                  try {
                     // ANR handling is started only once.
                     if (!AnrReportUploader.started.getAndSet(true)) {
                        // Cached reports are sent only when reporting is enabled, but the detector
                        // is scheduled either way.
                        if (ApiConfig.isReportingEnabled()) {
                           AnrReportUploader.sendCachedAnrReports();
                        }

                        if (!CrashReporter.isTracked(AnrDetector.class)) {
                           try {
                              // The check runs immediately and then every 500 milliseconds. A
                              // scheduling failure is reported against AnrDetector, and the
                              // started flag stays set, so later calls do not retry.
                              AnrDetector.scheduler.scheduleAtFixedRate(AnrDetector.anrCheckTask, 0L, 500, TimeUnit.MILLISECONDS);
                           } catch (Throwable e) {
                              CrashReporter.reportCrash(e, AnrDetector.class);
                           }
                        }
                     }
                  } catch (Throwable e) {
                     // Failures elsewhere in the block are reported against AnrReportUploader. By
                     // then the started flag may already be set.
                     CrashReporter.reportCrash(e, AnrReportUploader.class);
                  }
               }
            }
         }
      }

   }

   /**
    * Passes the finished Task to FcmBroadcastProcessor and returns its result, for every mode.
    */
   public final Object then(Task task) {
      return FcmBroadcastProcessor.d(task);
   }
}
