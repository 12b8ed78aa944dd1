package app.mine

import app.core.KvStore
import app.log.Logger2

class UploadImagesAction(private val outer: MineFragment) : () -> Unit {
    override fun invoke() {
        val localFirebaseUid = KvStore.instance.getStringOrDefault("firebase_user_id", "")
        Logger2.log(2, "Login", "准备上传，localFirebaseUid=="+localFirebaseUid);

        // A blank stored uid, including the empty default, is only logged: no dialog and no
        // upload.
        if (localFirebaseUid.isBlank().not()) {
            outer.loadingDialog?.show()

            Logger2.log(2, "Login", "开始上传");
            // Statistics refresh on success and on failure alike.
            outer.mainViewModel.uploadData2CloudWithDefaults(localFirebaseUid, onSuccess = {
                outer.refreshStatistics()
            }, onFail = { errorCode ->
                outer.refreshStatistics()
            })
        }else{
            Logger2.log(2, "Login", "登录状态异常");
        }
    }
}
