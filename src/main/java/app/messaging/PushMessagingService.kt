/*
 * Receives push messages and token refreshes from Firebase Cloud Messaging. Incoming data payload
 * fields are read by key and passed to the subclass's showNotification only when an id and a title
 * are present, and new tokens are uploaded when they differ from the stored one.
 */
package app.messaging

import android.text.TextUtils
import app.core.KvStore
import app.firebase.FirebaseManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

abstract class PushMessagingService : FirebaseMessagingService() {

    final override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        val pushId = remoteMessage.data["id"]
        val largeIcon = remoteMessage.data["largeIcon"]
        val bigText = remoteMessage.data["bigText"]
        val image = remoteMessage.data["image"]
        val title = remoteMessage.data["title"]
        val body = remoteMessage.data["body"]

        val invalidPushId = pushId.isNullOrBlank()
        val invalidTitle = title.isNullOrBlank()

        // A missing body becomes an empty string, while the other optional fields are passed on as
        // they are.
        if (!invalidTitle && !invalidPushId) {
            //pushId and title cannot be null
            showNotification(pushId!!, image, title!!, body ?: "", largeIcon, bigText)
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        val deviceToken = KvStore.getInstance().getStringOrDefault("FirebaseMessagingToken", "")
        // The upload is skipped for an empty token or one equal to the stored value.
        if (token.isNotEmpty() && !TextUtils.equals(token, deviceToken)) {
            FirebaseManager.instance.uploadFcmToken(token)
        }
    }

    abstract fun showNotification(
        pushId: String,
        image: String?,
        title: String,
        body: String,
        largeIcon: String?,
        bigText: String?
    )

    final override fun onDeletedMessages() {
        super.onDeletedMessages()
    }

}
