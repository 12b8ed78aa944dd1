/*
 * Success handler for an image notification. Given the loaded Bitmap, it shows a notification
 * through NotificationUtils using the stored service, title, content and intent. It then records a
 * "notification_show" result for the stored id and timestamp and writes a verbose log line. All
 * inputs are captured by the constructor and only read in accept, so each instance describes
 * exactly one notification.
 */
package notify.tasks;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import app.core.NotificationUtils;
import app.paint.EventTracker;
import kotlin.jvm.internal.Intrinsics;
import color.by.number.coloring.pictures.service.MyFirebaseMessagingService;
import io.reactivex.rxjava3.functions.Consumer;
import com.blankj.utilcode.util.LogUtils;

public final class NotificationBitmapConsumer implements Consumer {
   public final MyFirebaseMessagingService service;
   public final String title;
   public final String content;
   public final Intent intent;
   public final String id;
   public final long timestamp;

   /**
    * accept casts its value to Bitmap, so it fits the success slot after a bitmap-producing step
    * such as BitmapLoaderFunction.
    */
   public @Override void accept(Object value) {
      MyFirebaseMessagingService this$0 = this.service;
      String $title = this.title;
      String $content = this.content;
      Intent $intent = this.intent;
      String $id = this.id;
      long timestamp = this.timestamp;
      Bitmap bitmap = (Bitmap)value;
      int defaultType = MyFirebaseMessagingService.DEFAULT_TYPE;
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      Intrinsics.checkNotNullParameter($title, "$title");
      Intrinsics.checkNotNullParameter($content, "$content");
      Intrinsics.checkNotNullParameter($intent, "$intent");
      Intrinsics.checkNotNullParameter($id, "$id");
      // Every captured value and the bitmap are null-checked first, so a null input throws before
      // anything is shown or logged.
      Intrinsics.checkNotNullExpressionValue(bitmap, "bitmap");
      // The bitmap is passed in the fifth slot (the big picture), unlike NotificationImageConsumer.
      NotificationUtils.showNotification(this$0, $title, $content, $intent, bitmap, null, null, Color.parseColor("#7853E6"));
      // The tracker is created on demand, so the result is recorded even if no earlier step
      // created it.
      if (EventTracker.instance == null) {
         EventTracker.instance = new EventTracker();
      }

      EventTracker tracker = EventTracker.instance;
      if (tracker != null) {
         // The final false marks the image path; the fallback consumers record
         // "notification_show_1" with true instead.
         tracker.logNotificationResult("notification_show", $id, timestamp, false);
      }

      // The verbose "FCM-" line repeats the same false flag, matching the tracker event above.
      LogUtils.log(LogUtils.V, "FCM-", "NOTIFICATION_SHOW  isimage2text = false");
   }

   public NotificationBitmapConsumer(MyFirebaseMessagingService service, String title, String content, Intent intent, String id, long timestamp) {
      this.service = service;
      this.title = title;
      this.content = content;
      this.intent = intent;
      this.id = id;
      this.timestamp = timestamp;
   }
}
