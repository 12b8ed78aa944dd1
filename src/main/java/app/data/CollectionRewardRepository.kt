/*
 * Answers whether a collection's reward is already stored and stores new ones, both through the
 * shared database's collection reward DAO.
 */
package app.data

import color.by.number.coloring.pictures.db.AppDatabase
import color.by.number.coloring.pictures.db.bean.CollectionRewardBean
import s.CollectionRewardDao

class CollectionRewardRepository {

    @JvmField
    var collectionRewardDao: CollectionRewardDao = AppDatabase.getInstance().collectionRewardDao

    fun isRewarded(collectionId: String): Boolean {
        // An empty id returns false without querying.
        if (collectionId.isEmpty()) return false
        return collectionRewardDao.exists(collectionId)
    }

    fun saveReward(bean: CollectionRewardBean?) {
        collectionRewardDao.insert(bean)
    }
}
