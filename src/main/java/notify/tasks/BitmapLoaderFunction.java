/*
 * Maps an image URL emitted by an RxJava stream to a Bitmap. apply logs a "before" event for the
 * stored id and timestamp, loads the URL through Glide and waits for it, then logs an "after"
 * event and returns the bitmap. Unlike AnalyticsEventAction, the URL comes from the upstream value
 * rather than from a field. invoke is a separate listener path that reuses the same two fields.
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

import java.util.concurrent.ExecutionException;

public final class BitmapLoaderFunction implements Function, p_2.a_2 {
   /**
    * Cast to String in apply and to b_2.a_2 in invoke, so an instance works for only one of the
    * two paths.
    */
   public final Object id;
   public final long timestamp;

   public BitmapLoaderFunction(Object id, long timestamp) {
      super();
      this.id = id;
      this.timestamp = timestamp;
   }

   public final Object apply(Object source) throws InterruptedException, ExecutionException {
      String $id = (String)this.id;
      long $timestamp = this.timestamp;
      String url = (String)source;
      int defaultType = MyFirebaseMessagingService.DEFAULT_TYPE;
      // Fails before any tracking or loading if the id is null.
      Intrinsics.checkNotNullParameter($id, "$id");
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
      // blocks until the image is loaded as a bitmap
      Bitmap bitmap = (Bitmap)((FutureTarget)Glide.with(application).asBitmap().load(url).submit()).get();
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
    * Passes id, timestamp and the event to a_2.j. The timestamp goes in second position here, not
    * third as in AnalyticsEventAction.
    */
   public final void invoke(Object event) {
      com.applovin.exoplayer2.a.a_2.j((com.applovin.exoplayer2.a.b_2.a_2)this.id, this.timestamp, (com.applovin.exoplayer2.a.b_2)event);
   }
}
