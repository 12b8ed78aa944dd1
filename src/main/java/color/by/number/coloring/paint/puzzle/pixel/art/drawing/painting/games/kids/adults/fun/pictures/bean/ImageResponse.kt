package color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.bean

/**
 * imageList is null until set; skip starts at 0.
 */
class ImageResponse {
    var imageList: List<ImageBean>? = null
    var skip = 0
}
