/*
 * Handles local notification alarms: the notify_type extra picks either the daily reminder or the
 * incomplete-picture reminder. Each reminder is shown only when its stored timestamp does not fall
 * on today. The daily branch reads enterHomeTime from KvStore and logs a tracking event before
 * showing its notification. The incomplete branch reads its own last-push time and stores a new
 * one after showing. Both branches pass the intent's extras unchanged to their callback.
 */
package color.by.number.coloring.pictures.push;

import app.core.AdSettings2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.core.KvStore;

import app.paint.EventTracker;

import java.util.Date;


import notification.Callback;
import notification.DailyCallback;
import notification.IncompleteCallback;
import com.blankj.utilcode.util.LogUtils;

public class NotifyReceiver extends BroadcastReceiver {

    private final String TAG = "notification_test";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(TAG, "[xxy][notify] NotifyReceiver onReceive..................");

        // notify_type must be present, because switching on a null String throws
        // NullPointerException; a value that matches no case does nothing.
        String action = intent.getStringExtra("notify_type");
        Log.e(TAG, "[dxy][notify] receive broadcast:" + action + ",app background: ");

        Bundle bundle = intent.getExtras();

        Log.e(TAG, "[dxy][notify] handle scheduleNotify action: " + action);

        switch (action) {
            case "colorMaster.action.fcm.notification.local.daily": {
                Callback dailyCallback = new DailyCallback();
                // -1 is the default when enterHomeTime was never stored.
                long enterHomeTime = KvStore.Companion.getInstance().getLong("enterHomeTime", -1L);
                LogUtils.log(LogUtils.V, TAG, "\u663e\u793a\u65f6\u95f4 " + AdSettings2.getDateFormat().format(new Date(enterHomeTime)));
                // show the daily notification at most once a day
                if (!AdSettings2.isToday(enterHomeTime)) {
                    // The tracker singleton is created here if no other code has created it yet.
                    if (EventTracker.instance == null) {
                        EventTracker.instance = new EventTracker();
                    }
                    EventTracker tracker = EventTracker.instance;
                    if (tracker != null) {
                        String date = AdSettings2.currentDate();
                        Bundle params = new Bundle();
                        params.putString("date", date);
                        tracker.logEvent("notification_receive_local", params);
                    }
                    // 1002 is the notification id handed to the callback; the incomplete branch
                    // uses 1005.
                    dailyCallback.showNotification(context, bundle, 1002);
                }
                break;
            }

            case "colorMaster.action.fcm.notification.local.inComplete": {
                Callback inCompleteCallback = new IncompleteCallback();
                Log.d("mIncompleteNotification", "showNotification---------");
                KvStore.Companion store = KvStore.Companion;
                // -1 means no incomplete reminder has been shown yet, so the first one always goes
                // out.
                long pushTime = store.getInstance().getLong("inCompletePushTime", -1L);
                boolean skipped = true;
                if (pushTime == -1L || !AdSettings2.isToday(pushTime)) {
                    inCompleteCallback.showNotification(context, bundle, 1005);
                    // The current time is stored after showing, so a second alarm on the same day
                    // skips the notification.
                    store.getInstance().putLong("inCompletePushTime", System.currentTimeMillis());
                    skipped = false;
                }
                // Logs true when the reminder was skipped because one was already shown today.
                Log.d("mIncompleteNotification", "showNotification " + skipped);
                break;
            }
        }
    }
}
