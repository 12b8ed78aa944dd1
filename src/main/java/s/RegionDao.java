package s;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import color.by.number.coloring.pictures.db.bean.AchievementItemBean;
import java.util.List;

/**
 * Achievements whose reward was taken (achievement_item_info); AppDatabase.getAchievementItemDao().
 */
@Dao
public interface RegionDao {
    @Query("SELECT * FROM achievement_item_info")
    List<AchievementItemBean> getAll();

    /** The record of one achievement, or null. */
    @Query("SELECT * FROM achievement_item_info WHERE aid = :aid LIMIT 1")
    AchievementItemBean findByAid(int aid);

    /** How many achievements' rewards were taken. */
    @Query("SELECT COUNT(*) FROM achievement_item_info")
    int count();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(AchievementItemBean achievementItemBean);
}
