package color.by.number.coloring.pictures.db.bean;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One achievement (aid) and whether its reward was taken.
 */
@Entity(tableName = "achievement_item_info")
public class AchievementItemBean {
    @PrimaryKey(autoGenerate = true)
    public long id;

    public int aid;

    public boolean isReceived;
}
