package color.by.number.coloring.pictures.db.bean;

import android.text.TextUtils;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.ArrayList;
import java.util.Arrays;

import color.by.number.coloring.pictures.bean.ImageBean;

/**
 * A picture the user has opened, with the picture's data as the library served it, so that the works
 * list can show it without the network. Version "2.0" rows keep the picture id in imageId and the
 * categories as comma-joined codes.
 */
@Entity(tableName = "user_image_info")
public class UserImageInfo {
    @PrimaryKey(autoGenerate = true)
    public long id;

    public int imgId;

    public String name;

    public String date;

    public String path;

    public int type;

    public int category = -1;

    public int level = -1;

    @ColumnInfo(name = "theme_config_path")
    public String themeConfigPath;

    public int daily;

    public String extra;

    public int gallery;

    @ColumnInfo(name = "cell_count")
    public int cellCount;

    @ColumnInfo(name = "is_bonus")
    public int isBonus;

    @ColumnInfo(name = "receive_time")
    public long receiveTime;

    public String imageId;

    public String categories;

    public String tags;

    @ColumnInfo(name = "keys")
    public String key;

    public String thumbnail;

    public String square;

    @ColumnInfo(name = "info_version")
    public String infoVersion;

    @ColumnInfo(name = "finished_thumbnail")
    public String finishedThumbnail;

    /** The picture as a library bean, so that it opens like one from the library. */
    public ImageBean copyData2ImageBean() {
        ImageBean bean = new ImageBean();
        bean.setId(imageId != null ? imageId : "");
        bean.setName(name != null ? name : "");
        bean.setDate(date != null ? date : "");
        bean.setZip_path(path != null ? path : "");
        bean.setType(type);
        bean.setThumbnail(thumbnail != null ? thumbnail : "");
        bean.setSquare(square != null ? square : "");
        bean.setKey(key != null ? key : "");
        bean.setCells(cellCount);
        if (!TextUtils.isEmpty(categories)) {
            bean.setCategories(new ArrayList<>(Arrays.asList(categories.split(","))));
        }
        bean.setFinishedThumbnail(finishedThumbnail != null ? finishedThumbnail : "");
        return bean;
    }
}
