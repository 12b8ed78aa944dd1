/*
 * Keeps counts of completed and unfinished images in state flows and keeps the signed-in user's
 * progress, tips and diamonds in step with a cloud storage object. syncWithCloud reads the
 * object's custom metadata and picks one of two paths. If the cloud owner matches this install, or
 * none is recorded, it hands the cloud values to uploadData2Cloud. That method re-uploads only
 * when the local values differ. If the owner differs, it only compares the values and bumps
 * retryCount, which cloudSyncFlow exposes. downloadFromStorage fetches the stored zip and passes
 * it to save2Local.
 */
package app.dialog

import color.by.number.coloring.pictures.R

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.KvStore
import app.files.FileUtils
import appcontext.AppContextHolder
import app.data.FinishInfo
import app.data.ImageInfoRepository
import app.data.RegionCache
import app.storage2.AppDataStorage
import app.toast.makeToast
import java.io.File
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import userimage.UserImageHelper
import com.blankj.utilcode.util.LogUtils

class MainViewModel : ViewModel() {

    /**
     * Built on the first getFinishInfo call and reused after that; both the completed count and
     * the upload path read finished ids through it.
     */
    private val finishInfoLazy = lazy { FinishInfo() }

    // 完成数量
    private val completedCount = MutableStateFlow(0)
    val completedCountState = completedCount

    // 未完成数量
    private val unfinishedCount = MutableStateFlow(0)
    val unfinishedCountState = unfinishedCount

    // 数据同步中
    private val syncing = MutableStateFlow(false)
    val syncingState = syncing

    // 重试次数
    private val retryCount = MutableStateFlow(-1)
    val retryCountState = retryCount


    private val repository = ImageInfoRepository()

    private val finishCounter = RegionCache(0)


    fun getColoringImageCount() {
        viewModelScope.launch(Dispatchers.IO) {
            // The dao's getFinishCount result is what fills unfinishedCount; the value is posted
            // from the IO thread.
            val finishCount = repository.dao.getFinishCount()
            LogUtils.d("--查询到未完成数量为：finishCount = $finishCount", "Finished")
            unfinishedCount.value = finishCount
        }
    }

    fun getCompletedImageCount() {
        viewModelScope.launch(Dispatchers.IO) {
            // Unlike the unfinished count, this goes through FinishInfo rather than the repository
            // dao.
            val finishCount = getFinishInfo().finishedCount()
            LogUtils.d("--查询到完成数量为：finishCount = $finishCount", "Finished")
            completedCount.value = finishCount
        }
    }

    /**
     * 登录完成后，同步数据
     */
    fun syncWithCloud(showToast: Boolean, onDone: (() -> Unit)?, onFailure: ((String?) -> Unit)?) {
        val akv = KvStore.getInstance()
        // 获取登录的id
        val firebaseUserId = akv.getStringOrDefault("firebase_user_id", "")
        val appUserId = akv.getString("uuid")
        // With no stored login id the method returns at once, and neither onDone nor onFailure is
        // called.
        if (firebaseUserId.isBlank()) {
            LogUtils.d("用户没有登录", "Login")
            return
        }
        val storageRef = AppDataStorage.getInstance().getUserDataReference(firebaseUserId)
        storageRef.metadata.addOnCompleteListener {
            if (it.isSuccessful) {
                val metadata = it.result
                val appUserIdOnCloud = metadata.getCustomMetadata("app_user_id")
                val storage_update_time = metadata.getCustomMetadata("storage_update_time")
                val finishedImgIds = metadata.getCustomMetadata("finishedImgIds")
                val tips = metadata.getCustomMetadata("tips")
                val diamonds = metadata.getCustomMetadata("diamonds")
                // A blank cloud owner means no other install has claimed the data, so this device
                // may overwrite it. If the owner is the same, the cloud values are passed on so
                // the upload happens only on a real difference.
                if (appUserIdOnCloud.isNullOrBlank() || appUserId == appUserIdOnCloud) {
                    uploadData2Cloud(firebaseUserId, finishedImgIds, tips, diamonds, onDone, onFailure, showToast)
                } else {
                    LogUtils.d("BaseApp.mUserId = $appUserId =====appUserId = $appUserIdOnCloud", "Login")
                    // The cloud update time is stored locally before the comparison, whatever the
                    // comparison finds.
                    akv.putString("storage_last_update_time", storage_update_time)
                    // 本地的钻石，
                    val diamondCount = akv.getInt("account_diamond_consume", 0)
                    // 本地的提示
                    val tipCount = akv.getInt("account_tip_consume", 0).let { tip ->
                        val default = akv.getInt("tip_default", 4) + tip
                        if (default < 0) {
                            akv.putInt("account_tip_consume", 0)
                            0
                        } else {
                            default
                        }
                    }
                    viewModelScope.launch(Dispatchers.IO) {
                        // 把map中的key转化为list
                        val finishedImgList = UserImageHelper.instance.allFinishImageMap.keys().toList().sorted()
                        val finishedSb = StringBuilder()
                        finishedImgList.forEachIndexed { idx, id ->
                            if (idx == finishedImgList.size - 1) {
                                finishedSb.append(id)
                            } else {
                                finishedSb.append(id).append(",")
                            }
                        }
                        LogUtils.d(
                            "本地数据：diamondCount = $diamondCount ,tipCount = $tipCount , finishedIds = $finishedSb",
                            "Login"
                        )
                        LogUtils.d(
                            "云端数据：diamondCount = $diamonds ,tipCount = $tips , finishedIds = $finishedImgIds",
                            "Login"
                        )
                        // 判断是否有必要更新
                        if (diamondCount.toString() == diamonds
                            && tipCount.toString() == tips
                            && finishedSb.toString() == finishedImgIds
                        ) {
                            LogUtils.d("数据已经是最新", "Login")
                            // Callbacks and the toast are moved to the main thread because this
                            // block runs on IO.
                            viewModelScope.launch(Dispatchers.Main) {
                                onDone?.invoke()
                                if (showToast) {
                                    makeToast(AppContextHolder.getContext(), R.string.coloring_sync_cloud_success, 0).show()
                                }
                            }
                        } else {
                            // On a mismatch nothing is uploaded; only the counter moves: -1 to 0
                            // on the first mismatch, then 0 to 1, 1 to 2 and so on, for collectors
                            // of cloudSyncFlow to react to.
                            val curRetryCount = retryCount.value
                            if (curRetryCount < 0) {
                                retryCount.value = 0
                            } else {
                                retryCount.value = retryCount.value + 1
                            }
                        }
                    }
                }
            } else {
                LogUtils.d(it.exception?.message, "Login")
                LogUtils.d("获取元数据失败，上传数据保存到云端", "Login")
                // With all three cloud values null, every inequality below holds, so failing to
                // read metadata always leads to a full upload, without a toast.
                uploadData2Cloud(firebaseUserId, null, null, null, onDone, onFailure)
            }
        }
    }

    /**
     * 同步到云端
     */
    fun uploadData2Cloud(
        localFirebaseUid: String,
        finishedImgIds: String? = null, tips: String? = null, diamonds: String? = null,
        onDone: (() -> Unit)? = null, onFailure: ((String?) -> Unit)? = null,
        showToast: Boolean = false
    ) {
        val akv = KvStore.getInstance()
        val diamondCount = akv.getInt("account_diamond_consume", 0)
        // Same tip rule as in syncWithCloud: a negative total resets the stored consume value and
        // counts as 0.
        val tipCount = akv.getInt("account_tip_consume", 0).let { tipConsume ->
            val default = akv.getInt("tip_default", 4) + tipConsume
            if (default < 0) {
                akv.putInt("account_tip_consume", 0)
                0
            } else {
                default
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            // Finished ids here come from the FinishInfo dao, not the in-memory map used in
            // syncWithCloud, but they are sorted and joined the same way so the strings can match.
            val finishedList = getFinishInfo().dao.allFinishImageIds().sorted()
            val sb = finishedList.joinToString(",")

            LogUtils.d("本地数据，tipCount = $tipCount ,diamondCount = $diamondCount , finishedImgIdsStr =$sb", "Login")
            LogUtils.d(
                "云端数据，tipCount = $tips ,diamondCount = $diamonds , finishedImgIdsStr =$finishedImgIds",
                "Login"
            )
            // 本地数据和云端数据不一致，需要更新到云端
            if (tipCount.toString() != tips || diamondCount.toString() != diamonds || sb != finishedImgIds) {
                LogUtils.d("数据有变化，需要同步上传", "Login")
                val customMetadata = HashMap<String, String>()
                customMetadata["finishedImgIds"] = sb
                customMetadata["tips"] = tipCount.toString()
                customMetadata["diamonds"] = diamondCount.toString()
                LogUtils.d("上传cloud app data", "Login")
                try {
                    viewModelScope.launch(Dispatchers.IO) {
                        // The zip and upload work is handed to ZipDataCoroutine with this view
                        // model, the uid, the metadata map and the callbacks, so its success or
                        // failure reaches the caller.
                        ZipDataCoroutine(this@MainViewModel, localFirebaseUid, customMetadata, onDone, onFailure).execute()
                    }
                } catch (e: Exception) {
                    return@launch
                }
            } else {
                LogUtils.d("数据没有变化，不需要同步上传", "Login")
                // withContext keeps this coroutine suspended until the callback and the toast have
                // run on the main thread.
                withContext(Dispatchers.Main) {
                    onDone?.invoke()
                    if (showToast) {
                        makeToast(AppContextHolder.getContext(), R.string.coloring_sync_cloud_success, 0).show()
                    }
                }
            }
        }
    }

    fun getFinishInfo() = finishInfoLazy.value

    /**
     * Alias of retryCountState, so observing it means observing mismatch counts from
     * syncWithCloud.
     */
    val cloudSyncFlow
        get() = retryCountState

    /**
     * sync and syncCloudData both forward unchanged to syncWithCloud.
     */
    fun sync(showToast: Boolean, onDone: (() -> Unit)?, onFailure: ((String?) -> Unit)?) =
        syncWithCloud(showToast, onDone, onFailure)

    fun syncCloudData(showToast: Boolean, onDone: (() -> Unit)?, onFailure: ((String?) -> Unit)?) =
        syncWithCloud(showToast, onDone, onFailure)

    /**
     * Uploads with no cloud values, so the comparison always differs and the upload always runs.
     */
    fun uploadData2CloudWithDefaults(localFirebaseUid: String, onSuccess: () -> Unit, onFail: (String?) -> Unit) =
        uploadData2Cloud(localFirebaseUid, onDone = onSuccess, onFailure = onFail)

    /**
     * 下载app数据
     */
    fun downloadFromStorage(onSuccess: () -> Unit, onFailure: (String?) -> Unit) {
        // Without a stored login id nothing is downloaded, and neither callback fires.
        val uuid = KvStore.getInstance().getStringOrDefault("firebase_user_id", "")
        if (uuid.isNotBlank()) {
            // 下载app data
            val sep = File.separator
            // The zip lands at <storage dir>/download_app_db/appData.zip; mkdirs makes sure the
            // folder exists before the storage task writes the file.
            val dbPath = FileUtils.getDir(AppContextHolder.getContext(), "storage") + sep + "download_app_db"
            FileUtils.mkdirs(File(dbPath))
            val zipPath = "$dbPath${sep}appData.zip"
            val zipFile = File(zipPath)
            val storageTask = AppDataStorage.getInstance().getUserDataReference(uuid)
                .getFile(zipFile)
            storageTask.addOnSuccessListener {
            }.addOnFailureListener {
            }.addOnCompleteListener {
                if (it.isSuccessful) {
                    LogUtils.d("下载成功", "Login")
                    viewModelScope.launch(Dispatchers.IO) {
                        // Unpacking and saving run on IO through save2Local; its two success
                        // arguments are ignored, and only the failure message is passed on.
                        save2Local(dbPath, zipPath, this@MainViewModel, { _, _ ->
                            onSuccess.invoke()
                        }) { message ->
                            onFailure.invoke(message)
                        }
                    }
                } else {
                    LogUtils.d("下载失败", "Login")
                    // The download error message may be null, and it is passed to the caller as
                    // is.
                    onFailure.invoke(it.exception?.message)
                }
            }
        }
    }
}
