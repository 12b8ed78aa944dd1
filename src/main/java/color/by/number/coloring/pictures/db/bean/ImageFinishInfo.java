package color.by.number.coloring.pictures.db.bean;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * A finished picture: its id (kept in image_path) and the finish time in seconds.
 */
@Entity(tableName = "finish_info", indices = {@Index(value = {"image_path"}, unique = true), @Index(value = {"finish_time"})})
public class ImageFinishInfo {
    @PrimaryKey(autoGenerate = true)
    public long id;

    @NonNull
    @ColumnInfo(name = "image_path")
    public String imagePath = "";

    @ColumnInfo(name = "finish_time")
    public long finishTime;
}
