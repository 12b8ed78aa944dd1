package event

import color.by.number.coloring.pictures.bean.ImageBean

/** A picture's progress changed; lists that show it redraw it. */
class ImageRefreshEvent(val imageBean: ImageBean) {
    val image: ImageBean
        get() = imageBean
}
