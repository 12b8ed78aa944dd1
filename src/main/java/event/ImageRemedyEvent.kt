package event

import java.util.Date

/** A past day of the daily calendar was chosen to make up, with its day status. */
class ImageRemedyEvent(val time: Date, val type: Int)
