package userimage

import color.by.number.coloring.pictures.db.AppDatabase
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import com.blankj.utilcode.util.LogUtils

class UserImageHelper {

    val mutex = Mutex()

    @Volatile
    @JvmField
    var allFinishImageMap = ConcurrentHashMap<String, Int>()

    /** The same map under the names the library's pages read it by. */
    val finishImageMap: ConcurrentHashMap<String, Int> get() = allFinishImageMap
    val saveFinishedImgId: ConcurrentHashMap<String, Int> get() = allFinishImageMap
    val finishedImageMap: ConcurrentHashMap<String, Int> get() = allFinishImageMap
    val imageMap: ConcurrentHashMap<String, Int> get() = allFinishImageMap
    val stateMap: ConcurrentHashMap<String, Int> get() = allFinishImageMap


    /**
     * The query runs before the lock is taken. Ids are only ever added, so an id stays marked
     * after later queries no longer return it.
     */
    suspend fun checkData() {
        val allFinishImageIds = AppDatabase.getInstance().finishDao.allFinishImageIds()

        // Every finished image id is marked with 1 while the lock is held
        mutex.withLock {
            allFinishImageIds.forEach {
                allFinishImageMap.put(it, 1)
            }
        }
        LogUtils.log(
            2,
            "StateFlow",
            "更新后  allFinishImageMap=null ????  ----    $allFinishImageMap"
        )
    }

    /** The finished pictures' ids (the keys of allFinishImageMap). */
    val finishInfos: ConcurrentHashMap<String, Int>
        get() = allFinishImageMap

    companion object {
        @JvmField
        val instance = UserImageHelper()

        val allFinishImageMap: ConcurrentHashMap<String, Int>
            get() = instance.allFinishImageMap
    }
}
