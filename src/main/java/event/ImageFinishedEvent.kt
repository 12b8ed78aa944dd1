package event

import color.by.number.coloring.pictures.bean.ImageBean

/** A picture was finished. */
class ImageFinishedEvent(val imageBean: ImageBean)
