package color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.bean

class CategoryResponse {
    /**
     * Stays null unless assigned; null and an empty list are different states.
     */
    var categoryList: List<CategoryBean>? = null
}
