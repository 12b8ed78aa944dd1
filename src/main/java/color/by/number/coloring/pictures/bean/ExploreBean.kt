/*
 * One explore-feed item that Gson fills from the keys named in the @SerializedName annotations. It
 * carries its tab, style, id, name, url and image, plus one payload object for each kind of
 * section. It is Serializable, so the whole object can be passed along with everything it holds.
 */
package color.by.number.coloring.pictures.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Only gallery, collectionEvent and recommendCollection may be null. The last two default to null,
 * so callers can leave them out of the constructor.
 */
data class ExploreBean(
    @SerializedName("tab") var tab: Int,
    @SerializedName("url") var url: String,
    @SerializedName("image") var image: String,
    @SerializedName("style") var style: Int,
    @SerializedName("id") var id: String,
    @SerializedName("name") var name: String,
    @SerializedName("daily") var daily: DailyBean,
    @SerializedName("collection") var collection: CollectionData,
    @SerializedName("gallery") var gallery: GalleryBean?,
    @SerializedName("serials") var serials: Story,
    @SerializedName("jigsaw") var jigsaw: JigsawData,
    @SerializedName("level") var level: LevelData,
    @SerializedName("collectionEvent") var collectionEvent: CollectionPuzzle? = null,
    @SerializedName("recommendCollection") var recommendCollection: TodayCollectionData? = null,
) : Serializable {

    /**
     * The codes run from 0 to 5 and are named after the daily, collection, gallery, serials,
     * jigsaw and level payload fields.
     */
    companion object {
        /**
         * 对应item的不同类型
         */
        const val DAILY = 0
        const val COLLECTION = 1
        const val GALLERY = 2
        const val SERIALS = 3
        const val JIGSAW = 4
        const val LEVEL = 5
    }

}
