package notification;

import android.content.Context;
import android.os.Bundle;

/**
 * Shows one kind of local reminder for NotifyReceiver. bundle holds the extras of the alarm's
 * broadcast; id is the notification id, so a reminder of a kind replaces the one before it.
 */
public interface Callback {
    void showNotification(Context context, Bundle bundle, int id);
}
