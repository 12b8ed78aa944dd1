package event

/** The colour numbers from [start] (included) to [end] (excluded) that the painter selects. */
class ColorRange(@JvmField val start: Int, @JvmField val end: Int)
