/*
 * Callback that uploads local data to the cloud under the stored Firebase user id, refreshing
 * statistics whether the upload succeeds or fails.
 */
package app.mine

import app.core.KvStore
import com.blankj.utilcode.util.LogUtils
class UploadImagesAction(private val outer: MineFragment) : () -> Unit {
    override fun invoke() {
        val localFirebaseUid = KvStore.getInstance().getStringOrDefault("firebase_user_id", "")
        LogUtils.log(LogUtils.V, "Login", "准备上传，localFirebaseUid=="+localFirebaseUid);

        // A missing id defaults to an empty string, so an absent or blank id skips both the dialog
        // and the upload and only logs.
        if (localFirebaseUid.isBlank().not()) {
            outer.getLoadingDialog()?.show()

            LogUtils.log(LogUtils.V, "Login", "开始上传");
            outer.mainViewModel.uploadData2CloudWithDefaults(localFirebaseUid, onSuccess = {
                outer.refreshStatistics()
            }, onFail = { errorCode ->
                outer.refreshStatistics()
            })
        }else{
            LogUtils.log(LogUtils.V, "Login", "登录状态异常");
        }
    }
}
