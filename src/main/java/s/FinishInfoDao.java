package s;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;
import color.by.number.coloring.pictures.db.bean.ImageFinishInfo;
import java.util.List;

/**
 * Finished pictures (finish_info); AppDatabase.getFinishDao().
 */
@Dao
public interface FinishInfoDao {
    /** Every finished picture, latest first. */
    @Query("SELECT * FROM finish_info ORDER BY finish_time DESC")
    List<ImageFinishInfo> getAll();

    /** The finish record of a picture, or null. */
    @Query("SELECT * FROM finish_info WHERE image_path = :imagePath LIMIT 1")
    ImageFinishInfo findByImagePath(String imagePath);

    /** The ids of all finished pictures. */
    @Query("SELECT image_path FROM finish_info")
    List<String> allFinishImageIds();

    /** How many pictures are finished. */
    @Query("SELECT COUNT(*) FROM finish_info")
    int getCount();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ImageFinishInfo imageFinishInfo);

    @Update
    void update(ImageFinishInfo imageFinishInfo);

    @Delete
    void delete(ImageFinishInfo imageFinishInfo);
}
