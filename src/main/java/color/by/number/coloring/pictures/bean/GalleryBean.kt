/*
 * Holds a gallery's display fields, its count, its picture ids and its ImageBean list, plus a skip
 * value. It is Serializable because ExploreBean holds one.
 */
package color.by.number.coloring.pictures.bean

import java.io.Serializable

class GalleryBean(
    var id: String,
    var name: String,
    var desc: String,
    var cover: String,
    var color: String,
    var count: Int,
    var imageIds: ArrayList<String>,
    var imageList: ArrayList<ImageBean>,
    var skip: Int
) : Serializable {
}
