/*
 * Turns a notification image URL into a Bitmap for an RxJava chain and also serves as a listener
 * event, with one set of fields shared by both uses. In apply, the stored id and URL drive the
 * work: it logs a "before" event, loads the image through Glide on the calling thread, logs an
 * "after" event and returns the bitmap. In invoke, kind picks one of two static handlers, and the
 * fields plus the event are passed to it. apply casts first and second to String, and invoke casts
 * first to an event-time type, so one instance fits only one of the two uses.
 */
package notify.tasks;

import android.graphics.Bitmap;

import app.paint.EventTracker;
import kotlin.jvm.internal.Intrinsics;
import color.by.number.coloring.pictures.ColorPaintApplication;
import color.by.number.coloring.pictures.service.MyFirebaseMessagingService;
import com.applovin.exoplayer2.l.p_2;
import io.reactivex.rxjava3.functions.Function;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import io.bidmachine.media3.common.util.ListenerSet;
import io.bidmachine.media3.exoplayer.analytics.AnalyticsListener;
import io.bidmachine.media3.exoplayer.analytics.DefaultAnalyticsCollector;

import java.util.concurrent.ExecutionException;

public final class AnalyticsEventAction implements Function, p_2.a_2, ListenerSet.Event {
   /**
    * Read only by invoke. 1 sends the call to a_2.A, and any other value, including the 0 set by
    * the three-argument constructor, sends it to DefaultAnalyticsCollector.m.
    */
   public final int kind;
   public final Object first;
   public final Object second;
   public final long timestamp;

   public AnalyticsEventAction(Object first, Object second, long timestamp, int kind) {
      this.kind = kind;
      this.first = first;
      this.second = second;
      this.timestamp = timestamp;
   }

   /**
    * Blocks the calling thread on the Glide FutureTarget until the bitmap is ready. A failed load
    * throws ExecutionException out of apply, which RxJava delivers downstream as onError.
    */
   public final Object apply(Object source) throws InterruptedException, ExecutionException {
      String $id = (String)this.first;
      long $timestamp = this.timestamp;
      String url = (String)this.second;
      // the mapped value is not used; the captured url is loaded instead
      String input = (String)source;
      int defaultType = MyFirebaseMessagingService.DEFAULT_TYPE;
      Intrinsics.checkNotNullParameter($id, "$id");
      // EventTracker.instance is a shared static created lazily, so the "before" event is logged
      // even if nothing has created the tracker yet.
      if (EventTracker.instance == null) {
         EventTracker.instance = new EventTracker();
      }

      EventTracker tracker = EventTracker.instance;
      if (tracker != null) {
         tracker.logNotificationImgBefore($id, $timestamp);
      }

      ColorPaintApplication.Companion companion = ColorPaintApplication.Companion;
      ColorPaintApplication application = ColorPaintApplication.instance;
      Intrinsics.checkNotNull(application);
      Bitmap bitmap = (Bitmap)((FutureTarget)Glide.with(application).asBitmap().load(url).submit()).get();
      // Checked again after the blocking load, so the "after" event is paired with the "before"
      // event by the same id and timestamp.
      if (EventTracker.instance == null) {
         EventTracker.instance = new EventTracker();
      }

      tracker = EventTracker.instance;
      if (tracker != null) {
         tracker.logNotificationImgAfter($id, $timestamp);
      }

      return bitmap;
   }

   /**
    * Form used for the apply path: kind is fixed at 0, first holds the id and second holds the
    * URL.
    */
   public AnalyticsEventAction(String id, long timestamp, String url) {
      this.kind = 0;
      this.first = id;
      this.timestamp = timestamp;
      this.second = url;
   }

   /**
    * The fields are passed in their stored order, followed by the incoming event. kind 1 uses the
    * b_2 types, and every other kind uses AnalyticsListener types.
    */
   public final void invoke(Object event) {
      switch(this.kind) {
      case 1:
         com.applovin.exoplayer2.a.a_2.A((com.applovin.exoplayer2.a.b_2.a_2)this.first, this.second, this.timestamp, (com.applovin.exoplayer2.a.b_2)event);
         return;
      default:
         DefaultAnalyticsCollector.m((AnalyticsListener.EventTime)this.first, this.second, this.timestamp, (AnalyticsListener)event);
         return;
      }
   }
}
