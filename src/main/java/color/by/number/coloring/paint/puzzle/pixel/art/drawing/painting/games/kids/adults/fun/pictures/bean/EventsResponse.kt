package color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.bean

class EventsResponse {
    /**
     * Starts null, so read it with a null check, not directly.
     */
    var eventList: List<EventsBean>? = null
}
