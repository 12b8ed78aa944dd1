package color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.bean

class ActivityData : ActivityBaseData() {
    /**
     * Starts as an empty string rather than null when no icon is set.
     */
    var icon = ""
}
