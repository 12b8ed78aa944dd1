/*
 * Works as a function that fills a StorageMetadata.Builder: caller entries first, skipped when
 * null or empty, then the update time and both user ids.
 */
package app.storage2

import app.core.AdSettings2
import com.google.firebase.storage.StorageMetadata

class UserMetadataConfigurator(
  private val customMetadata: HashMap<String, String>?,
  private val appUserId: String,
  private val firebaseUserId: String
): (StorageMetadata.Builder) -> Unit {

  override fun invoke(builder: StorageMetadata.Builder) {
    if (!customMetadata.isNullOrEmpty()) {
      for ((key, value) in customMetadata) {
        builder.setCustomMetadata(key, value)
      }
    }
    // These three keys are written after the caller's entries, so same-named custom keys end up
    // with these values.
    builder.setCustomMetadata("storage_update_time", AdSettings2.getNowString())
    builder.setCustomMetadata("app_user_id", appUserId)
    builder.setCustomMetadata("firebase_user_id", firebaseUserId)
  }

}
