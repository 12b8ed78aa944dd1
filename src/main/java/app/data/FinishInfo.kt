package app.data

import color.by.number.coloring.pictures.db.AppDatabase
import color.by.number.coloring.pictures.db.bean.ImageFinishInfo
import s.FinishInfoDao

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
}
