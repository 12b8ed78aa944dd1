/*
 * Holds one picture's detail record, which is stored as a row of the img_detail_list Room table,
 * mapped from JSON through the Gson field names, and passed between Android components as a
 * Parcelable. The parcel constructor and writeToParcel must handle the fields in the same order,
 * because the parcel stores values by position and not by name.
 */
package color.by.number.coloring.pictures.bean.paint

import android.os.Parcel
import android.os.Parcelable
import android.util.ArrayMap
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.util.HashMap

/**
 * The Gson name and the Room column differ only for bgMusic, where the JSON key is "bgmusic", so
 * renaming either annotation changes which data maps to that field.
 */
@Entity(tableName = "img_detail_list")
data class ImgDetailEntity(
    @SerializedName("id")
    @ColumnInfo(name = "id")
    @PrimaryKey var id: String,
    @SerializedName("line_type")
    @ColumnInfo(name = "line_type")
    var line_type: String,
    @SerializedName("size_type")
    @ColumnInfo(name = "size_type") var size_type: String,
    @SerializedName("color_type")
    @ColumnInfo(name = "color_type") var color_type: String,
    @SerializedName("u_time")
    @ColumnInfo(name = "u_time") var u_time: Long,
    @SerializedName("c_time")
    @ColumnInfo(name = "c_time") var c_time: Long,
    @SerializedName("zipUrl")
    @ColumnInfo(name = "zipUrl") var zipUrl: String,
    @SerializedName("coloredNumbers")
    @ColumnInfo(name = "coloredNumbers") var coloredNumbers: List<Int> = arrayListOf(),
    @SerializedName("progress")
    @ColumnInfo(name = "progress") var progress: Float = 0f,
    @SerializedName("categories")
    @ColumnInfo(name = "categories") var categories: List<String>,
    @SerializedName("attachInfo")
    @ColumnInfo(name = "attachInfo") var attachInfo: ArrayMap<String, String> = ArrayMap(),
    @SerializedName("thumbnail")
    @ColumnInfo(name = "thumbnail") var thumbnail: String? = null,
    @SerializedName("completeNum")
    @ColumnInfo(name = "completeNum") var completeNum: List<Int> = arrayListOf(),
    @SerializedName("bgmusic")
    @ColumnInfo(name = "bgMusic") var bgMusic: String? = null,
    @SerializedName("title")
    @ColumnInfo(name = "title") val title: String? = null,
    @SerializedName("description")
    @ColumnInfo(name = "description") val description: String? = null,
    @SerializedName("photo_url")
    @ColumnInfo(name = "photo_url") val photo_url: String? = null,
    @SerializedName("compete_url")
    @ColumnInfo(name = "compete_url") var compete_url: String? = null,
    @SerializedName("operation_tag")
    @ColumnInfo(name = "operation_tag") var operation_tag: List<String>? = null,
) : IJsonEntity, Parcelable {

    // Reads the values in exactly the order writeToParcel writes them. The !! on id, the three
    // type strings, zipUrl and categories means a null there throws a NullPointerException. The
    // nullable strings use plain readString and may come back null.
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readArrayList(Int::class.java.classLoader) as MutableList<Int>,
        parcel.readFloat(),
        parcel.createStringArrayList()!!,
        // The parcel yields a HashMap, so its entries are copied into an ArrayMap
        ArrayMap<String, String>().apply {
            // The cast is unchecked, so the types of the entries are not verified when they are
            // copied.
            putAll(parcel.readHashMap(HashMap::class.java.classLoader) as Map<String, String>)
        },
        parcel.readString(),
        parcel.readArrayList(Int::class.java.classLoader) as MutableList<Int>,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList()
    )


    // The nullable strings and operation_tag are written as they are, so a null comes back as null
    // when read. The Int lists go through writeList and are read back as ArrayLists.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(line_type)
        parcel.writeString(size_type)
        parcel.writeString(color_type)
        parcel.writeLong(u_time)
        parcel.writeLong(c_time)
        parcel.writeString(zipUrl)
        parcel.writeList(coloredNumbers)
        parcel.writeFloat(progress)
        parcel.writeStringList(categories)
        parcel.writeMap(attachInfo)
        parcel.writeString(thumbnail)
        parcel.writeList(completeNum)
        parcel.writeString(bgMusic)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(photo_url)
        parcel.writeString(compete_url)
        parcel.writeStringList(operation_tag)
    }

    // Returns 0 because no field holds a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    // Android looks up a Parcelable's creator by the name CREATOR, so the companion object keeps
    // that name.
    companion object CREATOR : Parcelable.Creator<ImgDetailEntity> {
        override fun createFromParcel(parcel: Parcel): ImgDetailEntity {
            return ImgDetailEntity(parcel)
        }

        /**
         * Returns an array of nulls for the framework to fill.
         */
        override fun newArray(size: Int): Array<ImgDetailEntity?> {
            return arrayOfNulls(size)
        }
    }

}
