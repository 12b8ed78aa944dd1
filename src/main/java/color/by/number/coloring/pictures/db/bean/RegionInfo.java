package color.by.number.coloring.pictures.db.bean;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;
import java.io.Serializable;
import java.util.Objects;

/**
 * One coloured region of a picture: the region number and the colour it was filled with.
 */
@Entity(tableName = "region_info", indices = {@Index(value = {"imageId", "number"}, name = "region_info_id_number")})
public class RegionInfo implements Serializable {
    @PrimaryKey(autoGenerate = true)
    public long id;

    public String imageId;

    public String regionId;

    public String color;

    public int number;

    /** Marked while the picture is open, once the region is filled; not stored. */
    @Ignore
    public boolean colored;

    /** The same region is the same picture and number, whatever its row id. */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RegionInfo)) return false;
        RegionInfo other = (RegionInfo) o;
        return number == other.number && Objects.equals(imageId, other.imageId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(imageId, number);
    }
}
