package color.by.number.coloring.paint.puzzle.pixel.art.drawing.painting.games.kids.adults.`fun`.pictures.bean

import a1.AppStorage

import android.text.TextUtils

import v2.ItemTyped

import java.io.Serializable

class ImageBean : Serializable, ItemTyped {
    var id: String = ""
    var name: String = ""
    var date: String = ""
    var type: Int = 0
    var key: String = ""
    var zip_path: String = ""
    var thumbnail: String = ""
    var square: String? = ""
    var tags: List<Int> = ArrayList()
    var cells: Int = 0
    var isToday: Boolean = false
    var isMonthText: Boolean = false
    var video: Boolean = false
    var is_new: Boolean = false
    var isAdsRecommend: Boolean = false
    var isFinished: Boolean = false
    var categories: List<String> = ArrayList()

    var module: String = ""

    var categoryKey: String = ""

    var rowId: String = ""

    /**
     * 是否可以加载，默认是true
     */
    var loadable: Boolean = true

    /**
     * 右上角的标识
     */
    var markerTopRight: String = ""

    /**
     * Cached on first call to getLocalPath; later changes to name do not update it.
     */
    private var localPath: String? = null

    // Falls back to the image's folder in storage and remembers it
    fun getLocalPath(): String? {
        // Null or empty falls back to imageDir/name, for example name abc gives imageDir/abc.
        if (TextUtils.isEmpty(localPath)) {
            localPath = AppStorage.getImageDir() + "/" + name
        }
        return localPath
    }


    var jigsawList: List<ImageBean> = java.util.ArrayList()
    var jigsawFrom: Int = 4
    var jigsawId: String = ""

    /**
     * Rebuilt on every read, so it always follows the current name, unlike getLocalPath.
     */
    val finishedImgPath: String
        get() = "${AppStorage.getImageDir()}/$name/finished.webp"


    val isFigureCategory: Boolean
        get() = categories.contains("FIG")

    val isLandscapeCategory: Boolean
        get() = categories.contains("LAN")

    val isAnimCategory: Boolean
        get() = categories.contains("ANI")

    val isMandalaCategory: Boolean
        get() = categories.contains("MAN")

    val isHolidayCategory: Boolean
        get() = categories.contains("HOL")

    val isPlantCategory: Boolean
        get() = categories.contains("PLA")

    override fun getItemType(): Int {
        // Month text rows report TYPE_TEXT; every other item reports TYPE_IMAGE.
        return if (isMonthText) TYPE_TEXT else TYPE_IMAGE
    }

    fun isWallpaperTag(): Boolean {
        // Only the first tag counts, so tags [1, 2] are special, not wallpaper; empty tags give
        // false.
        return if (tags.isEmpty()) false else tags[0] == 2
    }

    fun isSpecialTag(): Boolean {
        return if (tags.isEmpty()) false else tags[0] == 1
    }

    fun isMagicTag(): Boolean {
        return if (tags.isEmpty()) false else tags[0] == 6
    }

    fun isRandomType(): Boolean {
        return type == 20
    }

    fun isGrayBgType(): Boolean {
        return type == 21
    }

    fun isRectangularImage(): Boolean {
        // Both null and an empty string count as not rectangular.
        return !square.isNullOrEmpty()
    }

    /**
     * True for type 5 or any type of 10 and above, so random (20) and gray background (21) also
     * count.
     */
    val isDefaultType: Boolean
        get() = type >= 10 || type == 5

    override fun toString(): String {
        return "ImageBean(localPath=$localPath, id='$id', name='$name', date='$date', type=$type, key='$key', zip_path='$zip_path', thumbnail='$thumbnail', square=$square, tags=$tags, cells=$cells, isToday=$isToday, isMonthText=$isMonthText, video=$video, is_new=$is_new, isAdsRecommend=$isAdsRecommend, categories=$categories, module='$module', categoryKey='$categoryKey', rowId='$rowId')"
    }

    companion object {
        /**
         * 冲底部可以判断本身是一张图，或者是一个text
         */
        const val TYPE_IMAGE = 1
        const val TYPE_TEXT = 2
    }
}
