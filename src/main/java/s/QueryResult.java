package s;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import color.by.number.coloring.pictures.db.bean.CollectionImgBean;
import java.util.List;

/**
 * Collected pictures (cm_collection_info); AppDatabase.getCmCollectionDao().
 */
@Dao
public interface QueryResult {
    /** The collection records of one picture. */
    @Query("SELECT * FROM cm_collection_info WHERE img_id = :imageId")
    List<CollectionImgBean> queryByImageId(String imageId);

    /** Records a picture bought with diamonds. */
    @Insert
    void insert(CollectionImgBean bean);
}
