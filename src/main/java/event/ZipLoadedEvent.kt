package event

import color.by.number.coloring.pictures.bean.ImageBean

/** A picture's package was loaded (status 0) or failed. */
class ZipLoadedEvent(val imageBean: ImageBean, val status: Int)
