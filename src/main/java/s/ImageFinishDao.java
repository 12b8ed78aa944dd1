package s;

import androidx.room.Dao;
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
}
