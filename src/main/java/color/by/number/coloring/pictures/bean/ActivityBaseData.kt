/*
 * Base type holding a numeric type code and optional BannerData; ActivityData and ActivityPopup
 * inherit both fields.
 */
package color.by.number.coloring.pictures.bean

open class ActivityBaseData(
    var type: Int = 0,
    var data: BannerData? = null
) {

    companion object {
        const val COLLECTION = 0
        const val GALLERY = 1
        const val STORY = 2
        /**
         * Values do not follow declaration order: LEVEL is 4 and JIGSAW is 3.
         */
        const val LEVEL = 4
        const val JIGSAW = 3
        const val SUBSCRIBE = 5
        const val SHOW_TYPE_ONCE = 0
        const val SHOW_TYPE_DAILY = 1
        const val SHOW_TYPE_TIMELY = 2
    }


}
