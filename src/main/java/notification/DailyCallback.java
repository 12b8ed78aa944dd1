package notification;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import app.core.NotificationUtils;
import color.by.number.coloring.pictures.R;
import color.by.number.coloring.pictures.receiver.MessageBroadCastReceiver;

/**
 * The daily reminder. A tap opens the home screen with "daily_push_click", which MainActivity
 * counts as "notification_click_local". Below Android 12 the tap is a broadcast, as
 * NotificationUtils makes it, and MessageBroadCastReceiver opens the app.
 */
public class DailyCallback implements Callback {

    @Override
    public void showNotification(Context context, Bundle bundle, int id) {
        Intent intent = clickIntent(context, "daily_push_daily");
        NotificationUtils.showNotification(context, context.getString(R.string.notify_daily_title),
                context.getString(R.string.notify_daily_content), intent, null, null, null,
                Color.parseColor("#7853E6"), id);
    }

    static Intent clickIntent(Context context, String click) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            intent = new Intent().setClassName(context, "color.by.number.coloring.pictures.ui.main.MainActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            intent = new Intent(context, MessageBroadCastReceiver.class);
        }
        intent.putExtra("daily_push_click", click);
        return intent;
    }
}
