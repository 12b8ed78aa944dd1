package color.by.number.coloring.pictures.ui.main

import app.core.KvStore
import com.blankj.utilcode.util.LogUtils

/**
 * The sync prompt's "upload": the local data replaces the cloud copy, for a signed-in user only.
 */
class SyncCancelAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        val localFirebaseUid = KvStore.getInstance().getStringOrDefault("firebase_user_id", "")
        if (localFirebaseUid.isBlank()) {
            LogUtils.log(LogUtils.V, "Login", "登录状态异常")
            return
        }
        activity.viewModel.uploadData2CloudWithDefaults(localFirebaseUid, onSuccess = {}, onFail = {})
    }
}
