/*
 * Holds jigsaw entries as CollectionBean items plus a skip value, and is Serializable like the
 * ExploreBean that holds it.
 */
package color.by.number.coloring.pictures.bean

import java.io.Serializable

class JigsawData(var jigsawList: ArrayList<CollectionBean>, var skip: Int) : Serializable {
}
