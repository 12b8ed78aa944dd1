package app.data

import color.by.number.coloring.pictures.db.AppDatabase
import color.by.number.coloring.pictures.db.bean.UserImageAssetBean
import s.RewardRefreshEvent

/**
 * The pictures the user owns (user_image_asset); a picture without an asset is locked.
 */
class LockRepository {

    @JvmField
    val assetDao: RewardRefreshEvent = AppDatabase.getInstance().userImageAssetDao

    /** The assets among the given pictures. */
    fun findAssets(vararg imageIds: String): List<UserImageAssetBean> {
        if (imageIds.isEmpty()) return emptyList()
        return assetDao.findAssets(*imageIds)
    }

    fun insert(vararg beans: UserImageAssetBean) {
        assetDao.insert(*beans)
    }
}
