/*
 * Banner payload filled from JSON by Gson, with each key fixed by @SerializedName, so renaming a
 * property leaves the wire format unchanged.
 */
package color.by.number.coloring.pictures.bean

import com.google.gson.annotations.SerializedName

/**
 * Gson bypasses Kotlin null checks, so the non-null fields can still be null when a key is absent;
 * collectionPuzzle is the only field with a default.
 */
data class BannerData(
    @SerializedName("tab") var tab: Int,
    @SerializedName("url") var url: String,
    @SerializedName("image") var image: ImageBean,
    @SerializedName("style") var style: Int,
    @SerializedName("id") var id: String,
    @SerializedName("name") var name: String,
    @SerializedName("daily") var daily: ImageBean,
    @SerializedName("collection") var collection: CollectionBean,
    @SerializedName("gallery") var gallery: GalleryBean,
    @SerializedName("serials") var serials: CollectionBean,
    @SerializedName("jigsaw") var jigsaw: CollectionBean,
    @SerializedName("level") var level: LevelBean,
    @SerializedName("collectionPuzzle") var collectionPuzzle: CollectionPuzzleBean? = null,
)
