package notification;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import app.core.NotificationUtils;
import color.by.number.coloring.pictures.R;

/**
 * The reminder of a picture left unfinished. Its tap opens the app as the daily reminder's does.
 */
public class IncompleteCallback implements Callback {

    @Override
    public void showNotification(Context context, Bundle bundle, int id) {
        Intent intent = DailyCallback.clickIntent(context, "daily_push_incomplete");
        NotificationUtils.showNotification(context, context.getString(R.string.notify_incomplete_title),
                context.getString(R.string.notify_incomplete_content), intent, null, null, null,
                Color.parseColor("#7853E6"), id);
    }
}
