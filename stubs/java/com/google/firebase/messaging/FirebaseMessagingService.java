// Stand-in for Firebase Cloud Messaging's service base class (app/messaging/PushMessagingService.kt).
// Nothing delivers pushes here: a test or the launcher may call onMessageReceived / onNewToken on
// the app's service directly. The base methods do nothing.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onDeletedMessages() {
    }

    public void onNewToken(String token) {
    }
}
