/*
 * Lazily creates one shared holder of the Firebase Storage root reference and builds each user's
 * data-archive path beneath it.
 */
package app.storage2

import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.ktx.storage

class AppDataStorage private constructor() {

  companion object {

    private var instance: AppDataStorage? = null

    /**
     * Synchronized so concurrent first calls create just one instance.
     */
    @Synchronized
    fun getInstance(): AppDataStorage {
      if (instance == null) instance = AppDataStorage()
      return instance!!
    }

  }

  private val storageRoot = Firebase.storage.reference

  fun getUserDataReference(appUserId: String): StorageReference {
    return storageRoot.child("appUserData/$appUserId/appData.zip") }

}
