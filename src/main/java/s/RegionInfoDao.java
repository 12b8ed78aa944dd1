package s;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;
import color.by.number.coloring.pictures.db.bean.RegionInfo;
import java.util.List;

/**
 * Coloured regions of the pictures (region_info); AppDatabase.getRegionDao().
 */
@Dao
public interface RegionInfoDao {
    /** All coloured regions of one picture. */
    @Query("SELECT * FROM region_info WHERE imageId = :imageId")
    List<RegionInfo> queryByImageId(String imageId);

    /** All coloured regions of several pictures. */
    @Query("SELECT * FROM region_info WHERE imageId IN (:imageIds)")
    List<RegionInfo> queryByImageIds(List<String> imageIds);

    /** One region of a picture, or null. */
    @Query("SELECT * FROM region_info WHERE imageId = :imageId AND number = :number LIMIT 1")
    RegionInfo find(String imageId, int number);

    /** The stored regions among the given numbers. */
    @Query("SELECT * FROM region_info WHERE imageId = :imageId AND number IN (:numbers)")
    List<RegionInfo> findByNumbers(String imageId, List<Integer> numbers);

    /** How many regions of a picture are coloured. */
    @Query("SELECT COUNT(*) FROM region_info WHERE imageId = :imageId")
    int countByImageId(String imageId);

    @Insert
    void insert(RegionInfo... regionInfos);

    @Update
    void update(RegionInfo... regionInfos);

    @Delete
    void delete(RegionInfo... regionInfos);
}
