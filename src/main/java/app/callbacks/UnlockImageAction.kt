/*
 * Records image unlocks. unlock builds one UserImageAssetBean per image id, all sharing the theme
 * id and each stamped with the current time. It inserts them in one DAO call and then refreshes
 * the recommend adapter on the main thread.
 */
package app.callbacks

import color.by.number.coloring.pictures.db.AppDatabase
import color.by.number.coloring.pictures.db.bean.UserImageAssetBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UnlockImageAction(private val imageIds: List<String>, private val themeId: String, private val adapter: RecommendImageAdapter) {


    /**
     * The insert runs on the caller's dispatcher, and only the refresh switches to Main.
     */
    suspend fun unlock() {
        val list = ArrayList<UserImageAssetBean>()
        for (imageId in this.imageIds) {
            val bean = UserImageAssetBean()
            bean.imageId = imageId
            bean.themeId = this.themeId
            bean.createTs = System.currentTimeMillis()
            list.add(bean)
        }
        val dao = AppDatabase.getInstance().userImageAssetDao
        val beans = list.toTypedArray()
        // An empty id list skips the insert but still refreshes the adapter.
        if (beans.isNotEmpty()) {
            dao.insert(*beans)
        }
        // Adapter notifications are made on the main thread, which owns the RecyclerView.
        withContext(Dispatchers.Main) {
            adapter.notifyDataSetChanged()
        }
    }
}
