/*
 * Room entity for cm_collection_info with a generated id. Its columns are named img_id and
 * collection_ts, and queries must use those names.
 */
package color.by.number.coloring.pictures.db.bean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A picture the user has collected, and when.
 */
@Entity(tableName = "cm_collection_info")
public class CollectionImgBean {
    @PrimaryKey(autoGenerate = true)
    public long id;

    @ColumnInfo(name = "img_id")
    public String imgId;

    @ColumnInfo(name = "collection_ts")
    public long collectionTs;
}
