package color.by.number.coloring.pictures.bean

import java.io.Serializable

/**
 * A collection-puzzle event with its pictures.
 */
class CollectionPuzzleListBean(
    var id: String,
    var name: String,
    var icon: String,
    var imageList: ArrayList<ImageBean>,
    var puzzleHidden: Boolean,
) : Serializable
