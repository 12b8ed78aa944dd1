package color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.bean

import java.io.Serializable

/**
 * Serializing this also serializes levelList, so every CollectionBean in it must be Serializable.
 */
class LevelData(var levelList: ArrayList<CollectionBean>, var skip: Int) : Serializable
