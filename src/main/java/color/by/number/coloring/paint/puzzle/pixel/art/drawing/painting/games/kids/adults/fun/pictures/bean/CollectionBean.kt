package color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CollectionBean(
    var id: String,
    @SerializedName("name") var imgName: String,
    var price: Int,
    var discounted: Int,
    var cover: String,
    var color: String,
    var count: Int,
    var imageIds: ArrayList<String>?,
    @SerializedName("desc") var imgDesc: String?,
) : Serializable
