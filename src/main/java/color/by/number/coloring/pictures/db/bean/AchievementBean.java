/*
 * Room entity for achievement_info. Room assigns id on insert, and each other field is stored in a
 * column of its own name.
 */
package color.by.number.coloring.pictures.db.bean;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Progress of one achievement category (pid).
 */
@Entity(tableName = "achievement_info")
public class AchievementBean {
    @PrimaryKey(autoGenerate = true)
    public long id;

    public int pid;

    public String type;

    public int progress;

    public int ownedAchievement;

    public int achievementSum;
}
