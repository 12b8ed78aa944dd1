/*
 * Holds a serializable, priced image collection; Gson maps the JSON keys name and desc onto
 * imgName and imgDesc.
 */
package color.by.number.coloring.pictures.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * isFree reads only price, so a collection with a nonzero price stays not free even when
 * discounted is zero.
 */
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
    var collectionImgPrice: Int = 0,
    var collectionImgDiscount: Int = 0,
) : Serializable {
    /** Only a price of exactly zero counts as free. */
    val isFree: Boolean
        get() = price == 0
}
