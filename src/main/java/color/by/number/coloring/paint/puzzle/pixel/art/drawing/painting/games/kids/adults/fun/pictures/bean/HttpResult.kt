package color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.bean

/**
 * Generic wrapper pairing a payload of type T with its ResultStatus.
 */
data class HttpResult<T>(val data: T, val status: ResultStatus)
