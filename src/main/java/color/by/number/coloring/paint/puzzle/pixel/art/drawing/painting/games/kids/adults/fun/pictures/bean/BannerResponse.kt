package color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.bean

class BannerResponse {
    /**
     * Stays null unless assigned, so callers must handle null apart from empty.
     */
    var carouselList: List<BannerBean>? = null
}
