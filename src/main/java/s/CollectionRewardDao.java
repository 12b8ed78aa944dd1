/*
 * Room builds the SQL access for collection rewards from these annotated methods.
 */
package s;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import color.by.number.coloring.pictures.db.bean.CollectionRewardBean;
import java.util.List;

/**
 * Collection rewards taken (collection_reward_info); AppDatabase.getCollectionRewardDao().
 */
@Dao
public interface CollectionRewardDao {
    @Query("SELECT * FROM collection_reward_info")
    List<CollectionRewardBean> getAll();

    /** Whether the reward of a collection was taken. */
    @Query("SELECT COUNT(*) FROM collection_reward_info WHERE collectionId = :collectionId")
    boolean exists(String collectionId);

    /**
     * With REPLACE, inserting a reward that clashes on a key or unique column overwrites the
     * stored row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CollectionRewardBean collectionRewardBean);
}
