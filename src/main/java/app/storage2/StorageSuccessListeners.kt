/*
 * Two shared OnSuccessListener constants, exposed to Java as static fields through @JvmField; each
 * writes one verbose line under the "Login" tag and changes no other state.
 */
package app.storage2

import com.blankj.utilcode.util.LogUtils
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.storage.StorageMetadata
import com.google.firebase.storage.UploadTask

/**
 * Success listeners of the cloud backup: each logs the finished step.
 */
object StorageSuccessListeners {

  @JvmField
  val uploadSuccess = OnSuccessListener<UploadTask.TaskSnapshot> {
    // bytesTransferred is read from the snapshot the upload hands over on success.
    LogUtils.log(LogUtils.V, "Login", "appData.zip uploaded, bytes = ${it.bytesTransferred}")
  }

  @JvmField
  val metadataSuccess = OnSuccessListener<StorageMetadata> {
    LogUtils.log(LogUtils.V, "Login", "metadata updated")
  }

}
