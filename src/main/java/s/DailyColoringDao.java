package s;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import color.by.number.coloring.pictures.db.bean.DailyColoringBean;
import java.util.List;

/**
 * Finished daily pictures (daily_coloring_info); AppDatabase.getPurchaseDao().
 */
@Dao
public interface DailyColoringDao {
    @Query("SELECT * FROM daily_coloring_info")
    List<DailyColoringBean> getAll();

    @Query("SELECT * FROM daily_coloring_info WHERE imageId IN (:ids)")
    List<DailyColoringBean> getByIds(List<String> ids);

    /** The daily pictures of one month (yyyy-MM) that were finished. */
    @Query("SELECT * FROM daily_coloring_info WHERE imagePublishShortDate = :month")
    List<DailyColoringBean> queryByDate(String month);

    /** How many days of one month (yyyy-MM) were made up. */
    @Query("SELECT COUNT(*) FROM daily_coloring_info WHERE imagePublishShortDate = :month AND remedy = 1")
    int countByTime(String month);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(DailyColoringBean dailyColoringBean);
}
