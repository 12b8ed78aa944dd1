package app.dialog

import app.core.KvStore
import color.by.number.coloring.pictures.db.AppDatabase
import color.by.number.coloring.pictures.db.bean.AchievementBean
import color.by.number.coloring.pictures.db.bean.AchievementItemBean
import color.by.number.coloring.pictures.db.bean.CollectionRewardBean
import color.by.number.coloring.pictures.db.bean.DailyColoringBean
import color.by.number.coloring.pictures.db.bean.DailyRewardBean
import color.by.number.coloring.pictures.db.bean.ImageFinishInfo
import color.by.number.coloring.pictures.db.bean.UserImageAssetBean
import color.by.number.coloring.pictures.db.bean.UserImageInfo
import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import event.RefreshUIEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import userimage.UserImageHelper
import java.io.File
import java.util.zip.ZipFile

/**
 * Restores the cloud backup downloaded to zipPath, the archive ZipDataCoroutine uploads: its JSON
 * files are unpacked into dbPath, their rows written back to the tables and the account counters
 * of userAssets.json back to the key-value store. A picture or achievement already stored keeps
 * its row and takes the backed-up values. onSuccess gets the restored diamonds and hint consumption; onFailure the
 * error's message. Both run on the main thread, after which the lists are told to load again.
 */
suspend fun save2Local(
    dbPath: String,
    zipPath: String,
    viewModel: MainViewModel,
    onSuccess: (Int, Int) -> Unit,
    onFailure: (String?) -> Unit,
) {
    val diamonds: Int
    val tipsConsume: Int
    try {
        ZipFile(zipPath).use { zip ->
            for (entry in zip.entries()) {
                // Entry names are the flat file names written on upload; anything else is skipped.
                val name = File(entry.name).name
                if (entry.isDirectory || !name.endsWith(".json")) continue
                zip.getInputStream(entry).use { input -> File(dbPath, name).outputStream().use { input.copyTo(it) } }
            }
        }
        val gson = Gson()
        // A file missing from the archive restores no rows.
        fun <T> rows(name: String, type: Class<Array<T>>): List<T> {
            val file = File(dbPath, name)
            if (!file.isFile) return emptyList()
            return gson.fromJson(file.readText(), type)?.toList() ?: emptyList()
        }
        val db = AppDatabase.getInstance()
        db.runInTransaction {
            for (info in rows("allFinishImg.json", Array<ImageFinishInfo>::class.java)) {
                info.id = 0
                viewModel.getFinishInfo().dao.insert(info)
            }
            for (info in rows("userImage.json", Array<UserImageInfo>::class.java)) {
                val old = db.userImageDao.findByImageId(info.imageId)
                if (old == null) {
                    info.id = 0
                    db.userImageDao.insert(info)
                } else {
                    info.id = old.id
                    db.userImageDao.update(info)
                }
            }
            for (bean in rows("achievement.json", Array<AchievementBean>::class.java)) {
                bean.id = db.achievementDao.findBean(bean.pid)?.id ?: 0
                db.achievementDao.insert(bean)
            }
            for (item in rows("achievementItem.json", Array<AchievementItemBean>::class.java)) {
                item.id = 0
                db.achievementItemDao.insert(item)
            }
            rows("dailyColoring.json", Array<DailyColoringBean>::class.java).forEach(db.purchaseDao::insert)
            for (reward in rows("dailyReward.json", Array<DailyRewardBean>::class.java)) {
                reward.id = 0
                db.userImageDao.insert(reward)
            }
            for (asset in rows("userImageAsset.json", Array<UserImageAssetBean>::class.java)) {
                asset.id = 0
                db.userImageAssetDao.insert(asset)
            }
            rows("userCollectionReward.json", Array<CollectionRewardBean>::class.java).forEach(db.collectionRewardDao::insert)
        }
        val assetsFile = File(dbPath, "userAssets.json")
        val assets = if (assetsFile.isFile) gson.fromJson(assetsFile.readText(), JsonObject::class.java) else JsonObject()
        val kv = KvStore.getInstance()
        diamonds = assets.get("diamonds")?.asInt ?: kv.getInt("account_diamond_consume", 0)
        tipsConsume = assets.get("tips_consume")?.asInt ?: kv.getInt("account_tip_consume", 0)
        kv.putInt("account_diamond_consume", diamonds)
        kv.putInt("account_tip_consume", tipsConsume)
        assets.get("tips_default")?.let { kv.putInt("tip_default", it.asInt) }
        assets.get("novice_gifts_active")?.let { kv.putBoolean("novice_gifts_active", it.asInt == 1) }
        UserImageHelper.instance.checkData()
    } catch (e: Exception) {
        LogUtils.log(LogUtils.V, "Login", "恢复数据失败 error = ${e.message}")
        withContext(Dispatchers.Main) { onFailure(e.message) }
        return
    }
    withContext(Dispatchers.Main) {
        onSuccess(diamonds, tipsConsume)
        EventBus.getDefault().post(RefreshUIEvent())
    }
}
