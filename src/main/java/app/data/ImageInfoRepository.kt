package app.data

import color.by.number.coloring.pictures.db.AppDatabase
import color.by.number.coloring.pictures.db.bean.UserImageInfo
import s.DailyRewardDao

/**
 * The pictures the user has opened (user_image_info).
 */
class ImageInfoRepository {

    @JvmField
    val dao: DailyRewardDao = AppDatabase.getInstance().userImageDao

    /** The stored picture with this id; null for an empty id or an unknown picture. */
    fun getById(imageId: String?): UserImageInfo? {
        if (imageId.isNullOrEmpty()) return null
        return dao.findByImageId(imageId)
    }

    /** Which of the given pictures are stored. */
    fun findImageIds(vararg imageIds: String): List<String> {
        if (imageIds.isEmpty()) return emptyList()
        return dao.findImageIds(*imageIds)
    }

    /**
     * Stores a picture, or refreshes its stored row. A bonus picture is marked as such, with the
     * time it was received.
     */
    fun saveImageInfo(info: UserImageInfo, isBonus: Boolean) {
        val old = getById(info.imageId)
        if (isBonus) {
            info.isBonus = 1
            info.receiveTime = System.currentTimeMillis()
        } else if (old != null) {
            info.isBonus = old.isBonus
            info.receiveTime = old.receiveTime
        }
        if (old == null) {
            dao.insert(info)
        } else {
            info.id = old.id
            dao.update(info)
        }
    }
}
