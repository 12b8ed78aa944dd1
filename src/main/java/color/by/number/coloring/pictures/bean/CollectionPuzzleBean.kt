package color.by.number.coloring.pictures.bean

import java.io.Serializable

/**
 * A collection-puzzle event: a set of pictures whose finished pictures uncover the event's picture.
 */
class CollectionPuzzleBean(
    var id: String,
    var name: String,
    var desc: String,
    var cover: String,
    var icon: String,
    var grayIcon: String,
    var color: String,
    var imageIds: ArrayList<String>?,
    var inProgress: Boolean,
) : Serializable
