/*
 * Image section that Gson fills from JSON. The key "unfinished" fills unOpen, and isEasterEgg
 * defaults to false when no value is given.
 */
package color.by.number.coloring.pictures.bean

import com.google.gson.annotations.SerializedName

class Section(
        var images: ArrayList<ImageBean>, var id: String,
        var name: String, @SerializedName("unfinished") var unOpen: Int, var style: Int,
        var isEasterEgg: Boolean = false) {
    companion object {
        const val NORMAL = 0
        const val JIGSAW = 1
    }
}
