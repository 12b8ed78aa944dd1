package color.by.number.coloring.pictures.db.bean;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A daily-challenge reward taken: the day, which reward of that day, and when.
 */
@Entity(tableName = "daily_reward_info")
public class DailyRewardBean {
    @PrimaryKey(autoGenerate = true)
    public long id;

    @NonNull
    public String rewardDate = "";

    public int rewardIndex;

    public boolean received;

    @NonNull
    public String receivedTime = "";
}
