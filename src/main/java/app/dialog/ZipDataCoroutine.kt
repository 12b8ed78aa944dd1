/*
 * Packages the user's local data into a zip, uploads it to Firebase Storage, then updates that
 * object's metadata and clears the local copies. execute serializes eight database tables and a
 * small account map to JSON files in one directory, removes any other file there, zips the
 * directory and starts the upload. The upload's completion callback chains the metadata update,
 * whose MetadataUploadListener calls onSuccess or onFailure, and launches ZipCleanupCoroutine.
 * execute returns once the listeners are attached, before the upload ends.
 */
package app.dialog

import android.net.Uri
import androidx.lifecycle.viewModelScope
import appcontext.AppContextHolder
import app.core.FileIO
import app.core.KvStore
import app.core.StartupApplication
import app.files.FileUtils
import com.blankj.utilcode.util.LogUtils
import app.paint.ZipUtils
import app.storage2.AppDataStorage
import app.storage2.OnCompleteListenerWrapper
import app.storage2.StorageFailureListeners
import app.storage2.StorageSuccessListeners
import app.storage2.UserMetadataConfigurator
import color.by.number.coloring.pictures.db.AppDatabase
import com.google.firebase.storage.ktx.storageMetadata
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

/**
 * Coroutine-based data packaging and upload.
 */
class ZipDataCoroutine(
    private val viewModel: MainViewModel,
    private val firebaseUid: String,
    private val extraData: HashMap<String, String>,
    private val onSuccess: (() -> Unit)?,
    private val onFailure: ((String) -> Unit)?,
) {
    suspend fun execute() {
        // Serialize all local data
        val gson = Gson()
        // Each DAO result becomes a JSON array string; an empty table gives "[]", which is still
        // written and uploaded.
        val storageInfoListJson = gson.toJson(viewModel.getFinishInfo().dao.all)
        val achievementListJson = gson.toJson(AppDatabase.getInstance().achievementDao.all)
        val itemListJson = gson.toJson(AppDatabase.getInstance().achievementItemDao.all)
        val dailyColorDatabaseJson = gson.toJson(AppDatabase.getInstance().purchaseDao.all)
        val dailyRewardDatabaseJson = gson.toJson(AppDatabase.getInstance().userImageDao.allRewards)
        val userImageAssetJson = gson.toJson(AppDatabase.getInstance().userImageAssetDao.all)
        val userImageDatabaseJson = gson.toJson(AppDatabase.getInstance().userImageDao.all)
        val userCollectionRewardJson = gson.toJson(AppDatabase.getInstance().collectionRewardDao.all)

        // The account map is built from KvStore counters with defaults, so a fresh install uploads
        // diamonds 0, tips_consume 0 and tips_default 4.
        val accountInfo = HashMap<String, Any>()
        accountInfo["diamonds"] = KvStore.getInstance().getInt("account_diamond_consume", 0)
        accountInfo["tips_consume"] = KvStore.getInstance().getInt("account_tip_consume", 0)
        accountInfo["tips_default"] = KvStore.getInstance().getInt("tip_default", 4)
        // The flag is stored as a number: true, which is also the default when unset, becomes 1
        // and false becomes 0.
        accountInfo["novice_gifts_active"] = if (KvStore.getInstance().getBooleanOrDefault("novice_gifts_active", true)) 1 else 0
        val informationJson = gson.toJson(accountInfo)

        val fileList = ArrayList<File>()
        val sb1 = StringBuilder()
        sb1.append(FileUtils.getDir(AppContextHolder.getContext(), "storage"))
        val separator = File.separator
        sb1.append(separator)
        sb1.append("appDB")
        val path = sb1.toString()
        FileUtils.mkdirs(File(path))
        // The zip lives inside the directory it packs, for example <storage
        // dir>/appDB/appData.zip.
        val zipFilePath = path + separator + "appData.zip"

        // Write each data category to file and collect valid files
        val storageInfoFile = File(path, "allFinishImg.json")
        // A file joins fileList only when the write reports success, and fileList decides what
        // survives the sweep before zipping.
        if (FileIO.FileOps.writeStringToFile(storageInfoFile, storageInfoListJson)) {
            fileList.add(storageInfoFile)
        }
        val achievementFile = File(path, "achievement.json")
        if (FileIO.FileOps.writeStringToFile(achievementFile, achievementListJson)) {
            fileList.add(achievementFile)
        }
        val achievementItemFile = File(path, "achievementItem.json")
        if (FileIO.FileOps.writeStringToFile(achievementItemFile, itemListJson)) {
            fileList.add(achievementItemFile)
        }
        val dailyColoringFile = File(path, "dailyColoring.json")
        if (FileIO.FileOps.writeStringToFile(dailyColoringFile, dailyColorDatabaseJson)) {
            fileList.add(dailyColoringFile)
        }
        val dailyRewardFile = File(path, "dailyReward.json")
        if (FileIO.FileOps.writeStringToFile(dailyRewardFile, dailyRewardDatabaseJson)) {
            fileList.add(dailyRewardFile)
        }
        val imageAssetFile = File(path, "userImageAsset.json")
        if (FileIO.FileOps.writeStringToFile(imageAssetFile, userImageAssetJson)) {
            fileList.add(imageAssetFile)
        }
        val userImageFile = File(path, "userImage.json")
        if (FileIO.FileOps.writeStringToFile(userImageFile, userImageDatabaseJson)) {
            fileList.add(userImageFile)
        }
        val collectionRewardFile = File(path, "userCollectionReward.json")
        if (FileIO.FileOps.writeStringToFile(collectionRewardFile, userCollectionRewardJson)) {
            fileList.add(collectionRewardFile)
        }
        val assetsFile = File(path, "userAssets.json")
        if (FileIO.FileOps.writeStringToFile(assetsFile, informationJson)) {
            fileList.add(assetsFile)
        }

        // Zip the files
        File(path).listFiles()?.filter { it !in fileList }?.forEach { it.delete() }
        ZipUtils.zip(path, zipFilePath)

        // Upload to Firebase
        val fileRef = AppDataStorage.getInstance().getUserDataReference(firebaseUid)
        fileRef.putFile(Uri.fromFile(File(zipFilePath)))
            .addOnSuccessListener(StorageSuccessListeners.uploadSuccess)
            .addOnFailureListener(StorageFailureListeners.uploadFailure)
            .addOnCompleteListener(OnCompleteListenerWrapper { task ->
                if (task.isSuccessful) {
                    LogUtils.log(LogUtils.V, "Login", "同步App数据信息成功")
                    LogUtils.log(LogUtils.V, "Login", "上传cloud meta数据")

                    // A fresh reference for the same uid is taken, and its metadata is built by
                    // UserMetadataConfigurator from extraData, the mmkv root and the uid.
                    val metadata = AppDataStorage.getInstance().getUserDataReference(firebaseUid)
                        .updateMetadata(
                            storageMetadata(
                                UserMetadataConfigurator(
                                    extraData,
                                    StartupApplication.mmkvRoot,
                                    firebaseUid,
                                ),
                            ),
                        )

                    // onSuccess and onFailure are reached through this metadata completion.
                    // An upload failure calls onFailure directly.
                    metadata.addOnSuccessListener(StorageSuccessListeners.metadataSuccess)
                        .addOnFailureListener(StorageFailureListeners.metadataFailure)
                        .addOnCompleteListener(OnCompleteListenerWrapper(
                            MetadataUploadListener(onSuccess, onFailure),
                        ))

                    // Cleanup starts without waiting for the metadata update and runs on IO in
                    // viewModelScope, so clearing the ViewModel cancels it; it receives the zip
                    // path and the appDB directory.
                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        ZipCleanupCoroutine(zipFilePath, path).execute()
                    }
                } else {
                    // Upload failure is logged and reported. The local JSON files and the zip are kept.
                    LogUtils.log(LogUtils.V, "Login", "同步App数据信息失败  error= ${task.exception?.message}")
                    // A failure without an exception message reaches onFailure as an empty string.
                    onFailure?.invoke(task.exception?.message.orEmpty())
                }
            })
    }
}
