package color.by.number.coloring.pictures.db.bean;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A picture the user owns (unlocked), and the theme it was unlocked with.
 */
@Entity(tableName = "user_image_asset")
public class UserImageAssetBean {
    @PrimaryKey(autoGenerate = true)
    public long id;

    @NonNull
    @ColumnInfo(name = "image_id")
    public String imageId = "";

    @ColumnInfo(name = "theme_id")
    public String themeId;

    public int category = -1;

    @ColumnInfo(name = "create_ts")
    public long createTs;
}
