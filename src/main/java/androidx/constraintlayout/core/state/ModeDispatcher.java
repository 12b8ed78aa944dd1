/*
 * Bundles many unrelated single-method callbacks into one class: each shared instance is built
 * with a fixed mode number, and most interface methods switch on that number to pick their
 * behaviour. The same object can therefore act as a database query function, a network error
 * mapper, an interpolator, a bundle factory or a startup hook, depending on which constant and
 * which interface the caller uses. Methods without a switch behave the same for every mode, and a
 * mode a method does not list falls to that method's default branch. The only field is the
 * immutable mode, so instances share no mutable state.
 */
package androidx.constraintlayout.core.state;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.arch.core.util.Function;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import analytics.DeprecatedEventFilter;

import billing.BillingResult;
import billing.PurchasesListener;

import color.by.number.coloring.pictures.bean.HttpResult;
import color.by.number.coloring.pictures.bean.ImageResponse;

import com.applovin.exoplayer2.ac_2;
import com.applovin.exoplayer2.ak;
import com.applovin.exoplayer2.aq;
import com.applovin.exoplayer2.ba_2;
import com.applovin.exoplayer2.e.b0_2;
import com.applovin.exoplayer2.e.h_2;
import com.applovin.exoplayer2.e.l_2;
import com.applovin.exoplayer2.g_2;
import com.applovin.exoplayer2.l.h;
import com.applovin.exoplayer2.dispatch.o_2;
import com.applovin.exoplayer2.v_2;
import com.facebook.internal.m_2;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import config.ApiConfig;

import app.crash2.CrashReporter;

import app.dialog2.DisclaimerDialog;

import io.reactivex.rxjava3.functions.BiFunction;

import http.ApiException;
import http.ExceptionHandler;

import io.bidmachine.AdProcessCallback;
import io.bidmachine.Executable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.HttpException;

import unnamed.LogBuilder;
import unnamed.LogMessageFormatter;

// Shared implementation of many small callbacks; the mode selects the behaviour.
public final class ModeDispatcher implements Interpolator, Function, io.reactivex.rxjava3.functions.Function, BiFunction, g_2.a_2, h, l_2, PurchasesListener, m_2.a_2, LibraryVersionComponent.VersionExtractor, Executable {
   /**
    * Shared instances, one per mode from 0 to 29. Callers pick behaviour by choosing the constant,
    * so changing which case handles a number changes the behaviour for everyone holding that
    * constant.
    */
   public static final ModeDispatcher MODE_0 = new ModeDispatcher(0);
   public static final ModeDispatcher MODE_1 = new ModeDispatcher(1);
   public static final ModeDispatcher MODE_2 = new ModeDispatcher(2);
   public static final ModeDispatcher MODE_3 = new ModeDispatcher(3);
   public static final ModeDispatcher MODE_4 = new ModeDispatcher(4);
   public static final ModeDispatcher MODE_5 = new ModeDispatcher(5);
   public static final ModeDispatcher MODE_6 = new ModeDispatcher(6);
   public static final ModeDispatcher MODE_7 = new ModeDispatcher(7);
   public static final ModeDispatcher MODE_8 = new ModeDispatcher(8);
   public static final ModeDispatcher MODE_9 = new ModeDispatcher(9);
   public static final ModeDispatcher MODE_10 = new ModeDispatcher(10);
   public static final ModeDispatcher MODE_11 = new ModeDispatcher(11);
   public static final ModeDispatcher MODE_12 = new ModeDispatcher(12);
   public static final ModeDispatcher MODE_13 = new ModeDispatcher(13);
   public static final ModeDispatcher MODE_14 = new ModeDispatcher(14);
   public static final ModeDispatcher MODE_15 = new ModeDispatcher(15);
   public static final ModeDispatcher MODE_16 = new ModeDispatcher(16);
   public static final ModeDispatcher MODE_17 = new ModeDispatcher(17);
   public static final ModeDispatcher MODE_18 = new ModeDispatcher(18);
   public static final ModeDispatcher MODE_19 = new ModeDispatcher(19);
   public static final ModeDispatcher MODE_20 = new ModeDispatcher(20);
   public static final ModeDispatcher MODE_21 = new ModeDispatcher(21);
   public static final ModeDispatcher MODE_22 = new ModeDispatcher(22);
   public static final ModeDispatcher MODE_23 = new ModeDispatcher(23);
   public static final ModeDispatcher MODE_24 = new ModeDispatcher(24);
   public static final ModeDispatcher MODE_25 = new ModeDispatcher(25);
   public static final ModeDispatcher MODE_26 = new ModeDispatcher(26);
   public static final ModeDispatcher MODE_27 = new ModeDispatcher(27);
   public static final ModeDispatcher MODE_28 = new ModeDispatcher(28);
   public static final ModeDispatcher MODE_29 = new ModeDispatcher(29);
   /**
    * Set once in the constructor and read by every switch below; it is the only per-instance
    * state.
    */
   public final int mode;

   /**
    * Any int is accepted; a number a method does not name falls to that method's default branch.
    */
   public ModeDispatcher(int mode) {
      this.mode = mode;
   }

   /**
    * Modes 17 and 18 each use their own extractor factory; every other mode gets the default
    * factory's result, including modes built for unrelated interfaces.
    */
   public final h_2[] createExtractors() {
      switch(this.mode) {
      case 17:
         return com.applovin.exoplayer2.e.c.b_2.a();
      case 18:
         return com.applovin.exoplayer2.e.h.c_2.a();
      default:
         return com.applovin.exoplayer2.e.i.e_2.a();
      }
   }

   /**
    * Ignores the mode: every instance casts the argument and calls hI on it, so an argument of
    * another type fails with ClassCastException.
    */
   public final void accept(Object t) {
      ((com.applovin.exoplayer2.d.g_2.a_2)t).hI();
   }

   /**
    * Modes 2 to 6 query a database or a compiled statement, mode 7 maps a Throwable to an error
    * Observable, mode 9 computes a countdown value, and any other mode, including 8, resolves a
    * dialog from a FragmentManager. The argument must match the cast in the chosen branch.
    */
   public final Object apply(Object t) {
      switch(this.mode) {
      case 2:
         return ((SupportSQLiteDatabase)t).getAttachedDbs();
      case 3:
         return ((SupportSQLiteDatabase)t).isDatabaseIntegrityOk();
      case 4:
         return ((SupportSQLiteDatabase)t).getPath();
      case 5:
         // The primitive results of modes 3, 5 and 6 are autoboxed because the method returns
         // Object.
         return ((SupportSQLiteStatement)t).executeUpdateDelete();
      case 6:
         return ((SupportSQLiteStatement)t).simpleQueryForLong();
      case 7:
         // Mode 7 sorts the failure into an ApiException with a numeric category and returns it as
         // an error Observable, so the caller's stream continues with the mapped error instead of
         // the raw one.
         Throwable throwable = (Throwable)t;
         Throwable cause = throwable.getCause();
         String causeMessage;
         // In the StringBuilder and plus-concatenation branches, a missing cause appears as the
         // text null.
         if (cause != null) {
            causeMessage = cause.getMessage();
         } else {
            causeMessage = null;
         }

         ApiException wrapped;
         // The order of checks sets the code: connect, timeout and unknown-host failures give
         // 1002, HttpException gives 1003, JSON and parse failures give 1001, ServerException
         // keeps its own code, and anything else gives 1000.
         if (!(throwable instanceof ConnectException) && !(throwable instanceof SocketTimeoutException) && !(throwable instanceof UnknownHostException)) {
            if (throwable instanceof HttpException) {
               // Only the HTTP branch prints a stack trace; every branch logs the wrapped
               // exception further down.
               throwable.printStackTrace();
               // Example: an HttpException with status 404 and no cause produces a message that
               // ends in 404,null under code 1003.
               int code = ((HttpException)throwable).code();
               StringBuilder httpMessage = LogBuilder.create("HTTP协议错误: ");
               httpMessage.append(code);
               httpMessage.append(',');
               httpMessage.append(causeMessage);
               wrapped = new ApiException(throwable, 1003, httpMessage.toString());
            } else if (!(throwable instanceof JsonParseException) && !(throwable instanceof JsonSyntaxException) && !(throwable instanceof JsonIOException) && !(throwable instanceof JSONException) && !(throwable instanceof ParseException)) {
               // ServerException, as thrown by StageDispatcher mode 2, carries its own code and
               // message, and both are reused instead of being replaced by a fixed code.
               if (throwable instanceof ExceptionHandler.ServerException) {
                  ExceptionHandler.ServerException serverException = (ExceptionHandler.ServerException)throwable;
                  wrapped = new ApiException(throwable, serverException.code, serverException.errorMessage + "," + causeMessage);
               } else {
                  StringBuilder unknownMessage = LogBuilder.create("未知错误 ");
                  unknownMessage.append(throwable.getMessage());
                  unknownMessage.append(',');
                  unknownMessage.append(causeMessage);
                  wrapped = new ApiException(throwable, 1000, unknownMessage.toString());
               }
            } else {
               wrapped = new ApiException(throwable, 1001, LogMessageFormatter.concat("Json 解析错误,", causeMessage));
            }
         } else {
            wrapped = new ApiException(throwable, 1002, LogMessageFormatter.concat("网络连接错误 ,", causeMessage));
         }

         // The log tag is the ExceptionHandler class name, and the text is the ApiException's
         // toString.
         String tag = ExceptionHandler.class.getName();
         String logMessage = wrapped.toString();
         Log.e(tag, logMessage);
         return Observable.error(wrapped);
      case 9:
         // Computes 5 - count - 1, so 0 gives 4, 3 gives 1 and 4 gives 0. Counts above 4 give
         // negative results, and a null argument fails while unboxing.
         long count = (Long)t;
         count = (long)5 - count - (long)1;
         return count;
      default:
         // Returns a dialog already registered under the tag ServiceProtocolDialog, so repeated
         // calls reuse it; otherwise it returns a new instance that has not been shown. The cast
         // assumes that any fragment under this tag is a DisclaimerDialog.
         Fragment fragment = ((FragmentManager)t).findFragmentByTag("ServiceProtocolDialog");
         DisclaimerDialog dialog;
         if (fragment != null) {
            dialog = (DisclaimerDialog)fragment;
         } else {
            dialog = new DisclaimerDialog();
         }

         return dialog;
      }
   }

   // Puts the first result's data at the head of the second result's image list.
   public final Object apply(Object first, Object second) {
      // Both arguments must be HttpResult, and the second one's data must be an ImageResponse. A
      // null image list leaves the second result unchanged; no list is created.
      HttpResult firstResult = (HttpResult)first;
      HttpResult secondResult = (HttpResult)second;
      List imageList = ((ImageResponse)secondResult.getData()).getImageList();
      if (imageList != null) {
         // Inserting at index 0 prepends: with a list [a, b] and first data x, the list becomes
         // [x, a, b]. The second result is changed in place and returned.
         imageList.add(0, firstResult.getData());
      }

      return secondResult;
   }

   /**
    * Ignores the mode and calls processDestroy on the callback it is given.
    */
   public final void execute(Object t) {
      ((AdProcessCallback)t).processDestroy();
   }

   /**
    * Mode 0 uses one Transition function and every other mode uses the other; the input value is
    * passed on unchanged.
    */
   public final float getInterpolation(float value) {
      float interpolated;
      switch(this.mode) {
      case 0:
         interpolated = Transition.a(value);
         break;
      default:
         interpolated = Transition.e(value);
      }

      return interpolated;
   }

   /**
    * Rebuilds an object from a Bundle. Modes 11 to 15 and 20 to 22 each choose their own factory,
    * and every other mode uses the default one, including the listed 16 to 19 and 23 to 27.
    */
   public final g_2 fromBundle_2(Bundle bundle) {
      switch(this.mode) {
      case 11:
         return ac_2.a(bundle);
      case 12:
         return new ak(bundle);
      case 13:
         return aq.a(bundle);
      case 14:
         return com.applovin.exoplayer2.b.d_2.a(bundle);
      case 15:
         return ba_2.a(bundle);
      case 16:
      case 17:
      case 18:
      case 19:
      case 23:
      case 24:
      case 25:
      case 26:
      case 27:
      default:
         return v_2.a(bundle);
      case 20:
         return com.applovin.exoplayer2.j.c_2.e_2.a(bundle);
      case 21:
         return com.applovin.exoplayer2.m.b_2.a(bundle);
      case 22:
         return o_2.a(bundle);
      }
   }

   /**
    * Each branch makes the identical call with this instance, the Uri and the map, so any
    * difference between modes can only come through the instance that is passed along.
    */
   public final h_2[] a(Uri uri, Map map) {
      h_2[] extractors;
      switch(this.mode) {
      case 17:
         extractors = b0_2.a(this, uri, map);
         break;
      case 18:
         extractors = b0_2.a(this, uri, map);
         break;
      default:
         extractors = b0_2.a(this, uri, map);
      }

      return extractors;
   }

   public final void onBillingResult(BillingResult billingResult, List list) {
      // The billing result is not used.
   }

   /**
    * Casts the argument to Context in every mode; any other type fails with ClassCastException.
    */
   public final String extract(Object context) {
      return FirebaseCommonRegistrar.c((Context)context);
   }

   /**
    * Passing false does nothing in any mode. Mode 25 registers three report handlers, mode 26
    * raises a config flag, and every other mode starts the deprecated-event filter.
    */
   public final void c(boolean enabled) {
      switch(this.mode) {
      case 25:
         ApiConfig config = ApiConfig.INSTANCE;
         // Registration also needs reporting to be enabled in ApiConfig; without it, none of the
         // three handlers is registered. When it goes ahead, they are registered in the order
         // crash, error, ANR, and the ANR handler is StageDispatcher's STAGE_15.
         if (enabled && ApiConfig.isReportingEnabled()) {
            m_2.a(m_2.b_2.CrashReport, EventDispatcher.CRASH_REPORT_CALLBACK);
            m_2.a(m_2.b_2.ErrorReport, ActionDispatcher.ERROR_REPORT_CALLBACK);
            m_2.a(m_2.b_2.AnrReport, StageDispatcher.STAGE_15);
         }
         break;
      case 26:
         ApiConfig currentConfig = ApiConfig.INSTANCE;
         // The flag is only raised here and never cleared, so a later call with false leaves an
         // earlier true in place.
         if (enabled) {
            ApiConfig.secondFeatureEnabled = true;
         }
         break;
      default:
         if (enabled) {
            DeprecatedEventFilter filter = DeprecatedEventFilter.INSTANCE;
            // Skipped while CrashReporter is tracking the filter class. setEnabled(true) runs
            // before loading, so a failure in loading comes after that call has already been made.
            // Any throwable is reported against the filter class instead of being rethrown, and
            // startup continues.
            if (!CrashReporter.isTracked(DeprecatedEventFilter.class)) {
               try {
                  filter.setEnabled(true);
                  filter.loadDeprecatedEvents();
               } catch (Throwable e) {
                  CrashReporter.reportCrash(e, DeprecatedEventFilter.class);
               }
            }
         }
      }

   }
}
