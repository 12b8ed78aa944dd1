/*
 * Room entity for explore_series with a generated id. Several fields map to snake_case columns,
 * and queries must use those column names.
 */
package color.by.number.coloring.pictures.db.bean;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A series (theme) of pictures from the explore feed.
 */
@Entity(tableName = "explore_series")
public class SeriesBean {
    @PrimaryKey(autoGenerate = true)
    public long id;

    @NonNull
    @ColumnInfo(name = "theme_id")
    public String themeId = "";

    /**
     * imageIds is one text column rather than a list, so all of the series' picture ids are kept
     * in a single string.
     */
    @NonNull
    @ColumnInfo(name = "image_ids")
    public String imageIds = "";

    public String cover;

    public int type;

    public int level;

    @ColumnInfo(name = "is_colored")
    public int isColored;

    @ColumnInfo(name = "update_ts")
    public long updateTs;

    public String title;

    @ColumnInfo(name = "desc_string")
    public String descString;

    public int price;
}
