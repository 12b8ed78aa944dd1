package event

/** A colour of the palette was finished and removed. */
class ColorGroupRemoveCompleteEvent(val colorNumber: Int)
