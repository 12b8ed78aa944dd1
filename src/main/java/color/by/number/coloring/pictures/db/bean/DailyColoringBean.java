package color.by.number.coloring.pictures.db.bean;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * A daily picture the user finished: its publish day and month, the day it was finished, and whether
 * it made up (remedy) for a missed day.
 */
@Entity(tableName = "daily_coloring_info")
public class DailyColoringBean {
    @PrimaryKey
    @NonNull
    public String imageId = "";

    @NonNull
    public String imagePublishDate = "";

    @NonNull
    public String imagePublishShortDate = "";

    @NonNull
    public String imageFinishedDate = "";

    public boolean remedy;

    public DailyColoringBean() {
    }

    @Ignore
    public DailyColoringBean(@NonNull String imageId, @NonNull String imagePublishDate, @NonNull String imagePublishShortDate,
                             @NonNull String imageFinishedDate, boolean remedy) {
        this.imageId = imageId;
        this.imagePublishDate = imagePublishDate;
        this.imagePublishShortDate = imagePublishShortDate;
        this.imageFinishedDate = imageFinishedDate;
        this.remedy = remedy;
    }
}
