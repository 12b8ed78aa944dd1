package app.event

/** The number of the user's pictures in a works list. */
class ImageCountEvent(val count: Int)
