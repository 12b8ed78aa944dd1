/*
 * Serializable pair of a CollectionBean list and an int skip.
 */
package color.by.number.coloring.pictures.bean

import java.io.Serializable

class LevelData(var levelList: ArrayList<CollectionBean>, var skip: Int) : Serializable
