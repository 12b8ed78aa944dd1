package color.by.number.coloring.pictures.bean

import color.by.number.coloring.pictures.ColorPaintApplication
import common.AppStorage
import crypto.ImageCrypto

import android.text.TextUtils

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

class ImageBean : Serializable, MultiItemEntity {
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

    /** The finished artwork: the animation (finished.gif) for type 30, else finishedImgPath. */
    val finishedPath: String
        get() = if (type == 30) "${AppStorage.getImageDir()}/$name/finished.gif" else finishedImgPath

    /** Where the decrypted animation of a type-30 picture is written for saving and sharing. */
    val finishedDecryptGifPath: String
        get() = "${AppStorage.getImageDir()}/$name/finished_decrypt.gif"

    /** The finished still image (finishedImgPath), decrypted; null when it cannot be read. */
    val finishImgByteArrayWithOutGif: ByteArray?
        get() = ImageCrypto.decrypt(ImageCrypto.readFile(ColorPaintApplication.appContext!!, finishedImgPath))

    /** Thumbnail of the finished picture; empty when the server sends none. */
    var finishedThumbnail: String = ""

    /** The picture's name as shown under it in a theme. */
    var image_name: String = ""

    /** Diamond price of a featured picture, and its discounted price; null or 0 when free. */
    var diamond: Int? = null
    var discounted: Int? = null

    /** Seconds left until a timed-locked picture opens. */
    var lastSec: Long? = null

    /** A daily picture painted to make up for a missed day. */
    var remedy: Boolean = false

    /** The collection-puzzle event the picture belongs to, and its icon. */
    var collectionEventId: String = ""
    var collectionEventIcon: String = ""

    /** Where a picture opened from a collection came from: the collection, its display mode. */
    var parentId: String = ""
    var style: Int = 0
    var jigsawCollectionId: String = ""

    /** The collection (theme) a recommended picture is unlocked with. */
    var collectionId: String? = null

    /** Region numbers coloured while the picture is open. */
    private val coloredNumbers: ArrayList<Int> = ArrayList()

    fun getColoredNumbers(): ArrayList<Int> = coloredNumbers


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

    override val itemType: Int get() {
        // Month text rows report TYPE_TEXT; every other item reports TYPE_IMAGE.
        return if (isMonthText) TYPE_TEXT else TYPE_IMAGE
    }

    fun checkWallpaperTag(): Boolean {
        // Only the first tag counts, so tags [1, 2] are special, not wallpaper; empty tags give
        // false.
        return if (tags.isEmpty()) false else tags[0] == 2
    }

    fun checkSpecialTag(): Boolean {
        return if (tags.isEmpty()) false else tags[0] == 1
    }

    fun checkMagicTag(): Boolean {
        return if (tags.isEmpty()) false else tags[0] == 6
    }

    /** Featured (3) pictures are sold for diamonds; hot (4) and jigsaw (5) only get a label. */
    fun checkFeaturedTag(): Boolean {
        return if (tags.isEmpty()) false else tags[0] == 3
    }

    fun checkHotTag(): Boolean {
        return if (tags.isEmpty()) false else tags[0] == 4
    }

    fun checkJigsawTag(): Boolean {
        return if (tags.isEmpty()) false else tags[0] == 5
    }

    fun checkFinished(): Boolean = isFinished

    /** True while the picture still has regions to colour. */
    fun checkColorType(): Boolean = !isFinished

    /** The diamond price as text, empty when free. */
    fun diamondCount(): String = if (diamond == null || diamond == 0) "" else diamond.toString()

    fun discounted(): String = if (discounted == null || discounted == 0) "" else discounted.toString()

    fun checkRandomType(): Boolean {
        return type == 20
    }

    fun checkGrayBgType(): Boolean {
        return type == 21
    }

    fun checkRectangularImage(): Boolean {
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
