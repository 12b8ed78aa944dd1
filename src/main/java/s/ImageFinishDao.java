package s;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import color.by.number.coloring.pictures.db.bean.AchievementBean;
import java.util.List;

/**
 * Achievement progress (achievement_info); AppDatabase.getAchievementDao().
 */
@Dao
public interface ImageFinishDao {
    @Query("SELECT * FROM achievement_info")
    List<AchievementBean> getAll();

    /** The progress of one achievement kind, or null before its first step. */
    @Query("SELECT * FROM achievement_info WHERE pid = :pid LIMIT 1")
    AchievementBean findBean(int pid);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(AchievementBean achievementBean);
}
