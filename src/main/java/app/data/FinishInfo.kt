package app.data

import color.by.number.coloring.pictures.db.AppDatabase
import color.by.number.coloring.pictures.db.bean.ImageFinishInfo
import s.FinishInfoDao
import userimage.UserImageHelper

/**
 * The finished pictures (finish_info).
 */
class FinishInfo {

    @JvmField
    val dao: FinishInfoDao = AppDatabase.getInstance().finishDao

    fun finishedCount(): Int = dao.count

    /** Keeps the finish record of a picture; a picture finished again keeps one record. */
    fun save(record: ImageFinishInfo) {
        dao.insert(record)
    }

    /**
     * Drops the finish record of a picture when it is reset, so it counts as unfinished again; a picture with no
     * record is left as it is.
     */
    fun removeHistory(imageId: String?) {
        if (imageId == null) return
        val record = dao.findByImagePath(imageId) ?: return
        dao.delete(record)
        UserImageHelper.instance.allFinishImageMap.remove(imageId)
    }

    /** The finished page's reset: the same as removeHistory. */
    fun recordEvent(imageId: String?) = removeHistory(imageId)
}
