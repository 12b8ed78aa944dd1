package event

/** The library should show the page at the position. */
class SelectPageEvent(val position: Int)
