/*
 * Error handler that falls back to a text notification when the image path fails. It shows the
 * text notification through the service, records "notification_show_1" with the flag true and a
 * formatted error extra, and then writes the error to the verbose "FCM-" log. It matches
 * NotificationFallbackConsumer except for that final log call. All inputs are fixed at
 * construction.
 */
package notify.tasks;

import android.content.Intent;

import app.paint.EventTracker;
import kotlin.jvm.internal.Intrinsics;
import color.by.number.coloring.pictures.service.MyFirebaseMessagingService;
import io.reactivex.rxjava3.functions.Consumer;
import unnamed.LogBuilder;
import unnamed.LogMessageFormatter;
import com.blankj.utilcode.util.LogUtils;

public final class NotificationFallbackLogConsumer implements Consumer {
   public final MyFirebaseMessagingService service;
   public final String channel;
   public final String title;
   public final String content;
   public final Intent intent;
   public final String id;
   public final long timestamp;

   public @Override void accept(Object value) {
      MyFirebaseMessagingService this$0 = this.service;
      String $channel = this.channel;
      String $title = this.title;
      String $content = this.content;
      Intent $intent = this.intent;
      String $id = this.id;
      long timestamp = this.timestamp;
      // The incoming value must be a Throwable, so this consumer fits only an error slot.
      Throwable error = (Throwable)value;
      int defaultType = MyFirebaseMessagingService.DEFAULT_TYPE;
      // channel is not among the checked values and may reach showTextNotification as null.
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      Intrinsics.checkNotNullParameter($title, "$title");
      Intrinsics.checkNotNullParameter($content, "$content");
      Intrinsics.checkNotNullParameter($intent, "$intent");
      Intrinsics.checkNotNullParameter($id, "$id");
      // Shown first, so neither the tracker call nor the log formatting can stop the fallback
      // notification.
      this$0.showTextNotification($channel, $title, $content, $intent);
      if (EventTracker.instance == null) {
         EventTracker.instance = new EventTracker();
      }

      EventTracker tracker = EventTracker.instance;
      if (tracker != null) {
         Long boxedTimestamp = timestamp;
         String[] extras = new String[1];
         StringBuilder builder = LogBuilder.create("alternative -> ");
         String message = error.getMessage();
         // A missing error message becomes "unknown exception", so the extra always carries some
         // text.
         extras[0] = LogMessageFormatter.format(builder, message == null ? "unknown exception" : message, '\u3011');
         tracker.logNotificationResult("notification_show_1", $id, boxedTimestamp, true, extras);
      }

      // Logged last; the text says "isimage2text = true", matching the true flag sent to the
      // tracker.
      LogUtils.log(LogUtils.V, "FCM-", LogMessageFormatter.format(error, LogBuilder.create("NOTIFICATION_SHOW_1  isimage2text = true ")));
   }

   public NotificationFallbackLogConsumer(MyFirebaseMessagingService service, String channel, String title, String content, Intent intent, String id, long timestamp) {
      this.service = service;
      this.channel = channel;
      this.title = title;
      this.content = content;
      this.intent = intent;
      this.id = id;
      this.timestamp = timestamp;
   }
}
