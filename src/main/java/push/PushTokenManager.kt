package push

import app.core.KvStore
import app.firebase.FirebaseManager
import com.google.android.gms.tasks.Task

/**
 * The push token of this install. MainActivity asks Firebase Messaging for the token while none was
 * uploaded; the upload (FirebaseManager.uploadFcmToken) stores it under "FirebaseMessagingToken"
 * once the server took it.
 */
class PushTokenManager {

    /** The install's user id ("uuid" in the key-value store). */
    var uuid: String = ""

    fun needUploadToken(): Boolean =
        KvStore.getInstance().getStringOrDefault("FirebaseMessagingToken", "").isEmpty()

    /** Uploads the token that Firebase Messaging answered; a failed request uploads nothing. */
    fun onTokenResult(task: Task<String>) {
        if (!task.isSuccessful) {
            return
        }
        val token = task.result
        if (!token.isNullOrEmpty()) {
            FirebaseManager.instance.uploadFcmToken(token)
        }
    }

    companion object {
        val instance: PushTokenManager by lazy { PushTokenManager() }
    }
}
