package app.storage2

import com.blankj.utilcode.util.LogUtils
import com.google.android.gms.tasks.OnFailureListener

/**
 * Failure listeners of the cloud backup: each logs the failed step and its error.
 */
object StorageFailureListeners {

  @JvmField
  val uploadFailure = OnFailureListener {
    LogUtils.log(LogUtils.V, "Login", "appData.zip upload failed: ${it.message}")
  }

  @JvmField
  val metadataFailure = OnFailureListener {
    LogUtils.log(LogUtils.V, "Login", "metadata update failed: ${it.message}")
  }

}
