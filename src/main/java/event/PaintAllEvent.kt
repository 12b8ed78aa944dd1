package event

/** The magic tool was earned: the picture is filled at once. */
class PaintAllEvent
