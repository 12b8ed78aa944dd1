/*
 * Serializable page of CollectionBean items with a skip count; both are required constructor
 * arguments.
 */
package color.by.number.coloring.pictures.bean

import java.io.Serializable

class CollectionData(
    var collectionList: ArrayList<CollectionBean>,
    var skip: Int
) : Serializable
