/*
 * Gson-mapped daily page of ImageBean items plus a skip count; as a data class, its equality
 * compares both fields.
 */
package color.by.number.coloring.pictures.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DailyBean(
    @SerializedName("skip") var skip: Int,
    @SerializedName("imageList") var imageList: ArrayList<ImageBean>
) : Serializable
