package color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.bean

class ActivityResponse {
    /**
     * Both fields start null and stay null unless assigned.
     */
    var suspend: ActivityData? = null
    var popup: ArrayList<ActivityPopup>? = null
}
