/*
 * Loads a coloring picture from decrypted files in the image's local folder and then turns taps
 * into region fills. It reads a region map, an optional finished or gray image, a JSON config and
 * an optional SVG outline. From these it builds a paint bitmap, per-pixel region numbers, the cell
 * table and the color groups, and it sets up the tile grids of the path view. Later taps and long
 * presses read the shared mRegionPixels and cellMap. Fills update mFilledNumArea, the cells'
 * isColored flags and paintBitmap, so loadPaintData has to finish before any of them runs.
 * Coroutines started with a bare launch run on the IO dispatcher under the single mJob.
 */
package color.by.number.coloring.pictures.view.paint

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.Point
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.util.SparseArray
import app.core.StartupApplication
import app.core.getInstance
import appcontext.AppContextHolder
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.bean.PaintRegionBean
import color.by.number.coloring.pictures.bean.paint.ColorInfo
import color.by.number.coloring.pictures.db.bean.RegionInfo
import com.neptune.colorlib.FillColorCalculator
import crypto.ImageCrypto
import app.files.FileUtils
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.InputStreamReader
import java.util.ArrayList
import java.util.HashMap
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import app.canvas.gesture.BaseColorLayout
import app.canvas.gesture.PaintCallback
import app.canvas.gesture.RegionPaintState
import paintfile.SvgPathHandler
import svgparser.ByteSvgParser
import svgparser.SvgParser
import textsize.TextSizeRange
import tileview.PdfRegionDecoder
import subscale.Tile
import subscale.SubScaleView
import app.canvas.gesture.HintColorView
import app.canvas.gesture.NumberedRegionView
import app.canvas.gesture.ZoomImageView
import com.blankj.utilcode.util.LogUtils

open class FillColorLayout constructor(context: Context, attrs: AttributeSet?) :
    BaseColorLayout(context, attrs), CoroutineScope {

    /**
     * The 2048 defaults are replaced by the decoded map's size. isInBounds, getRegionRect and the
     * pixel index in getRegionNumber all depend on these two values.
     */
    var mRegionWidth = 2048
    var mRegionHeight = 2048
    /**
     * When true, a tap on a region that cannot be filled searches a square around the tap for one
     * that can.
     */
    var mFillNearby: Boolean = true

    /**
     * Keyed by the region number as a decimal string, the same keys as the config's "cells"
     * object. Each value holds the bounding box, text position, color and isColored flag.
     */
    val cellMap = HashMap<String, PaintRegionBean>()
    /**
     * One ColorInfo per "colorGroup" entry, kept in config order. Each ColorInfo's number is its
     * index in this list.
     */
    val colorGroupBeanList = ArrayList<ColorInfo>()
    /**
     * Collects the RegionInfo of every color group. Its size is the total region count cached by
     * getTotalRegionCount.
     */
    val mRegionInfoList = ArrayList<RegionInfo>()

    /**
     * Filled only when the image uses the gray background type.
     */
    var mGrayPixels: IntArray? = null

    private val mScreenHeight: Int by lazy { context.resources.displayMetrics.heightPixels }

    /**
     * Region numbers filled so far, both from saved history and from this session. getFilledCount
     * reports its size as progress.
     */
    var mFilledNumArea: MutableList<Int> = arrayListOf<Int>()

    /**
     * -1 means not yet computed. getTotalRegionCount stores the list size here on its first call
     * and returns that value afterwards.
     */
    var mRegionCount = -1

    //CoroutineScope协程任务，实现CoroutineScope接口，需要重写coroutineContext变量。
    private val mJob = Job()
    /**
     * A bare launch runs on Dispatchers.IO. All such coroutines are children of mJob, so
     * cancelling it stops them together.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + mJob

    /**
     * The selected color. canFill and nextFillRegionNum only consider regions in its list, and
     * canFill returns false while it is null.
     */
    var mCurrentColorInfo: ColorInfo? = null

    //当前选中的颜色索引
    var selectedIndex = -1

    /**
     * Keyed by region number. put replaces any earlier animator for the same region.
     */
    var mRippleAnimators = SparseArray<ValueAnimator>()

    var mColorFillListener: PaintCallback? = null

    var mImageBean: ImageBean? = null

    /**
     * True when a finished work is reopened. Fills then pass color 0 together with mColoredPixels
     * loaded from finished.webp.
     */
    var mIsFinished = false

    /**
     * Guards onAllFilled so it fires at most once. checkAllColored and fillAll share this flag.
     */
    private var mAllFilledNotified = false

    var mPDFRegionDecoder: PdfRegionDecoder?
        get() = null
        set(value) {}

    val centerPoint: Point
        get() = Point(width / 2, height / 2)

    /**
     * Returns the first region, in list order, of the current color that is not yet filled.
     * Returns -1 when there is none or no color is selected.
     */
    val nextFillRegionNum: Int
        get() {
            mCurrentColorInfo?.regions?.forEach {
                if (!mFilledNumArea.contains(it.number)) {
                    return it.number
                }
            }
            return -1
        }

    /**
     * 彩绘图
     */
    suspend fun loadPaintData(callback: () -> Unit, regionInfos: List<RegionInfo>) {
        //添加历史填充过的区域
        regionInfos.forEach {
            // History numbers go in before the config is parsed, so the color-group loop below can
            // mark those cells colored and count them in finishedCount.
            mFilledNumArea.add(it.number)
        }
        LogUtils.log(Log.VERBOSE, "LOG_NEW_PAINT", "before-----map.webp")
        // Each early return below leaves the state partly loaded, and callback is then never
        // invoked.
        var path = mImageBean!!.getLocalPath() + "/map.webp"
        var context = StartupApplication.getInstance()
        if (!FileUtils.exists(context, path)) return

        var bytes = ImageCrypto.readFile(StartupApplication.getInstance(), path)
        if (bytes == null) return
        bytes = ImageCrypto.decrypt(bytes)
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        if (bitmap != null) {
            mRegionWidth = bitmap.width
            mRegionHeight = bitmap.height
            // mRegionPixels keeps the raw ARGB of the map. getRegionNumber reads the region number
            // from the RGB bits.
            mRegionPixels = IntArray(mRegionWidth * mRegionHeight)
            bitmap.getPixels(mRegionPixels, 0, mRegionWidth, 0, 0, mRegionWidth, mRegionHeight)
            if (mIsFinished) {
                //如果重新打开的是已经完成的作品 则将已经编辑过的像素点加载进来
                path = mImageBean!!.getLocalPath() + "/finished.webp"
                if (!FileUtils.exists(context, path)) return
                var bytes = ImageCrypto.readFile(StartupApplication.getInstance(), path)
                if (bytes == null) return
                bytes = ImageCrypto.decrypt(bytes)
                val finishedBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                mColoredPixels = IntArray(mRegionWidth * mRegionHeight)
                finishedBitmap?.getPixels(
                    mColoredPixels, 0, mRegionWidth, 0, 0, mRegionWidth,
                    mRegionHeight
                )
                // A mutable ARGB_8888 copy is made so pixels can be written. In both branches the
                // whole bitmap is then overwritten below by the gray pixels or by white, so the
                // copy mainly sets size and config.
                paintBitmap = finishedBitmap!!.copy(Bitmap.Config.ARGB_8888, true)
                finishedBitmap.recycle()
            } else {
                // The map bitmap itself is copied here only to get a bitmap of the right size. Its
                // source is recycled right after.
                paintBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)
                bitmap.recycle()
            }
        } else {
            return
        }
        if (paintBitmap?.isRecycled == true) {
            return
        }
        paintBitmap?.setPremultiplied(true)
        paintBitmap?.setHasAlpha(true)
        if (mImageBean?.checkGrayBgType() == true) {
            //灰阶背景类型，加载灰度背景像素
            path = mImageBean!!.getLocalPath() + "/gray.webp"
            if (!FileUtils.exists(context, path)) return
            var bytes = ImageCrypto.readFile(StartupApplication.getInstance(), path)
            if (bytes == null) return
            bytes = ImageCrypto.decrypt(bytes)
            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            if (bitmap == null) return
            // getPixels reads mRegionWidth by mRegionHeight from the gray image, so that image
            // must be at least as large as the map. Otherwise Android's getPixels throws.
            mGrayPixels = IntArray(mRegionWidth * mRegionHeight)
            bitmap.getPixels(mGrayPixels, 0, mRegionWidth, 0, 0, mRegionWidth, mRegionHeight)
            bitmap.recycle()
            if (paintBitmap?.isRecycled == true) {
                return
            }
            paintBitmap?.setPixels(mGrayPixels, 0, mRegionWidth, 0, 0, mRegionWidth, mRegionHeight)
        } else {
            //否则则直接初始化默认背景
            if (paintBitmap?.isRecycled == true) {
                return
            }
            paintBitmap?.eraseColor(Color.WHITE)
        }
        LogUtils.log(Log.VERBOSE, "LOG_NEW_PAINT", "after-----eraseColor")
        //加载配置信息
        var configPath = mImageBean!!.getLocalPath() + "/config.json"
        // Any failure while reading or parsing is caught and printed. cellMap and
        // colorGroupBeanList keep whatever was parsed before it, and loading continues.
        try {
            var bytes = ImageCrypto.readFile(StartupApplication.getInstance(), configPath)
            bytes = ImageCrypto.decrypt(bytes)
            val inputReader = BufferedReader(InputStreamReader(ByteArrayInputStream(bytes)))
            var result = ""
            // Lines are joined without their line breaks, which JSON does not need between tokens.
            while (true) {
                val line = inputReader.readLine() ?: break
                result += line
            }
            val jsonObject = JSONObject(result)
            //解析Cells信息
            val cells = jsonObject.getJSONObject("cells")
            // Each key is a region number as a string and becomes the cellMap key.
            val sizes = cells.keys()
            while (sizes.hasNext()) {
                val key = sizes.next()
                val jobCells = cells.getJSONObject(key)
                val position = jobCells.getJSONArray("topLeft") // 以左上角为起始点
                val textSize = jobCells.getInt("textSize")
                val textPos = jobCells.getJSONArray("textPos")
                val regionBean = PaintRegionBean()
                regionBean.width = jobCells.getInt("width")
                regionBean.height = jobCells.getInt("height")
                // These casts succeed only for integer JSON values. Any other value throws a
                // ClassCastException, which the catch below absorbs.
                regionBean.x = position[0] as Int
                regionBean.y = position[1] as Int
                regionBean.textX = textPos[0] as Int
                regionBean.textY = textPos[1] as Int
                regionBean.textSize = textSize
                // The global TextSizeRange bounds are only widened here; this method never resets
                // them.
                if (textSize > TextSizeRange.maxTextSize) {
                    TextSizeRange.maxTextSize = textSize
                }
                if (textSize < TextSizeRange.minTextSize) {
                    TextSizeRange.minTextSize = textSize
                }
                cellMap[key] = regionBean
            }
            //解析Colors信息
            val colorGroups = jsonObject.getJSONArray("colorGroup")
            for (i in 0 until colorGroups.length()) {
                val colorGroup = ColorInfo()
                val group = colorGroups.getJSONObject(i)
                val color = group.getString("color")
                colorGroup.color = color
                val regionInfos = ArrayList<RegionInfo>()
                val regions = group.getJSONArray("regions")
                // For example, the entry {"color":"#ff0000","regions":[4,9]} at index 2 creates
                // RegionInfos 4 and 9 with color #ff0000 and a ColorInfo with number 2 and
                // totalCount 2.
                for (j in 0 until regions.length()) {
                    val regionInfo = RegionInfo()
                    val number = regions.getInt(j)
                    regionInfo.number = number
                    regionInfo.imageId = "1"
                    regionInfo.color = color
                    regionInfos.add(regionInfo)
                    mRegionInfoList.add(regionInfo)
                    // A number with no cell still gets a RegionInfo and counts toward the totals,
                    // but no cell receives its color.
                    val regionBean = cellMap[number.toString()]
                    regionBean?.color = color
                    if (mFilledNumArea.contains(regionInfo.number)) {
                        regionBean?.isColored = true
                        colorGroup.finishedCount++
                    }
                }
                colorGroup.number = i //对应颜色在色块列表的索引
                colorGroup.totalCount = regionInfos.size
                colorGroup.regions = regionInfos
                colorGroupBeanList.add(colorGroup)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // the edit view draws the numbers of the regions still to fill
        mEditView.colors = colorGroupBeanList
        mEditView.regionBeans = cellMap
        //加载路径信息
        var svgPath = mImageBean!!.getLocalPath() + "/paint.svg"
        // The SVG is optional. SvgPathHandler writes into mLinePath, and the local paths list is
        // not kept after parsing.
        if (FileUtils.exists(AppContextHolder.getContext(), svgPath)) {
            var bytes = ImageCrypto.readFile(StartupApplication.getInstance(), svgPath)
            bytes = ImageCrypto.decrypt(bytes)
            val svgParser: SvgParser = ByteSvgParser(bytes)
            val paths = ArrayList<Path>()
            svgParser.handler = SvgPathHandler(paths, mLinePath)
            svgParser.parse()
        }
        // Redrawing saved fills needs a usable bitmap and region pixels, plus mColoredPixels in
        // finished mode.
        if (paintBitmap != null && !paintBitmap!!.isRecycled
            && paintBitmap!!.width > 0 && paintBitmap!!.height > 0
            && mRegionPixels != null && mRegionPixels!!.isNotEmpty()
            && !(mIsFinished && mColoredPixels == null)
        ) {
            //所有填充数据都已经设置好了
            for (id in mFilledNumArea) {
                // In finished mode the color is 0 and mColoredPixels supplies the pixels.
                // Otherwise the region's group color is parsed, falling back to #cccccc. A number
                // with no cell gets color 0 and a null rect.
                val colorRegion = cellMap[id.toString()]
                val color = if (colorRegion != null) {
                    if (mIsFinished) 0 else {
                        //未完成的
                        Color.parseColor(getFillColor(colorRegion))
                    }
                } else 0
                val regionIntArr = colorRegion?.let { getRegionRect(it) }
                FillColorCalculator.fillEditArea2Color(
                    color,
                    regionIntArr,
                    id,
                    mRegionWidth,
                    mIsFinished,
                    mRegionPixels,
                    paintBitmap,
                    mColoredPixels
                )
            }
            // Invalidation is switched to the main thread because the view must be redrawn there.
            withContext(Dispatchers.Main) {
                invalidate()
            }
        }
        if (paintBitmap?.isRecycled == true) return
        val width = paintBitmap!!.width
        val height = paintBitmap!!.height
        //加载图片
        mPathScaleView.linePath = mLinePath
        // The path view's source size is set to five times the bitmap's size.
        mPathScaleView.setSWidth(width * 5f)
        mPathScaleView.setSHeight(height * 5f)
        // The matrix is reset to its default so the scale read below reflects the initial fit.
        mPathScaleView.getMMatrix().set(mPathScaleView.getMDefaultMatrix())
        val mMatrix = mPathScaleView.getMMatrix()
        var values = floatArrayOf(0f, 0f)
        values = if (mMatrix != null) {
            val mValues = FloatArray(9)
            mMatrix.getValues(mValues)
            floatArrayOf(mValues[Matrix.MSCALE_X], mValues[Matrix.MSCALE_Y])
        } else {
            floatArrayOf(0f, 0.0f)
        }
        // Matrix.MSCALE_X is 0, so this reads the first entry of values, which is the X scale.
        val scale = values[Matrix.MSCALE_X]
        val viewWidth = (mPathScaleView.getSWidth() * scale).toInt()
        val viewHeight = (mPathScaleView.getSHeight() * scale).toInt()
        if (viewWidth == 0 || viewHeight == 0) {
            mPathScaleView.baseSampleSize = 32
        } else {
            // Picks the largest power of two strictly below the smaller rounded ratio, or 1. For
            // example, sWidth 10240 at scale 0.1 gives viewWidth 1024 and a ratio of 10; with an
            // equal height ratio, i goes 1, 2, 4, 8, so baseSampleSize becomes 8.
            if (mPathScaleView.getSHeight() > viewHeight || mPathScaleView.getSWidth() > viewWidth) {
                var heightRatio = (mPathScaleView.getSHeight() / viewHeight).toDouble()
                heightRatio = Math.rint(heightRatio)
                var widthRatio = (mPathScaleView.getSWidth() / viewWidth).toDouble()
                widthRatio = Math.rint(widthRatio)
                var size = 1
                size = if (heightRatio < widthRatio) heightRatio.toInt() else widthRatio.toInt()
                var i = 1
                while (i * 2 < size) {
                    i *= 2
                }
                mPathScaleView.baseSampleSize = i
            } else {
                mPathScaleView.baseSampleSize = 1
            }
        }
        // On API 25 and below, a fixed 500 px limit is used instead of the view's screen size.
        val screenWidth = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) mPathScaleView.getMScreenWidth().toFloat() else 500f
        val screenHeight = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) mPathScaleView.getMScreenHeight().toFloat() else 500f
        //分块数量在各采样级别之间沿用，不重置
        var widthCount = 1
        var heightCount = 1
        var sampleSize = mPathScaleView.baseSampleSize
        // Builds one tile grid per level, halving sampleSize from baseSampleSize down to 1. At
        // each level the counts grow until a tile's sampled size fits the screen. For example,
        // with sWidth 10240 and a 1080 screen: at 8, 10240/8 = 1280 needs 2 columns (640); at 4,
        // 5120/4 = 1280 needs 3 columns (about 853).
        while (true) {
            var mTileSampleWidth = mPathScaleView.getSWidth() / widthCount
            var mTileSampleHeight = mPathScaleView.getSHeight() / heightCount
            while (mTileSampleWidth / sampleSize > screenWidth) {
                ++widthCount
                mTileSampleWidth = mPathScaleView.getSWidth() / widthCount
            }
            while (mTileSampleHeight / sampleSize > screenHeight) {
                ++heightCount
                mTileSampleHeight = mPathScaleView.getSHeight() / heightCount
            }
            // Tiles are added column by column, with xi as the outer loop.
            val list = ArrayList<Tile>(widthCount * heightCount)
            for (xi in 0 until widthCount) {
                for (yi in 0 until heightCount) {
                    val tile = Tile()
                    tile.sampleSize = sampleSize
                    tile.isBaseSample = sampleSize == mPathScaleView.baseSampleSize
                    // The last column and row extend to the full source edge, so rounding in the
                    // tile size leaves no gap.
                    tile.sRect = RectF(
                        xi * mTileSampleWidth,
                        yi * mTileSampleHeight, if (xi == widthCount - 1) mPathScaleView.getSWidth().toFloat() else (xi + 1) * mTileSampleWidth,
                        if (yi == heightCount - 1) mPathScaleView.getSHeight().toFloat() else (yi + 1) * mTileSampleHeight)
                    tile.vRect = RectF(0f, 0f, 0f, 0f)
                    tile.fileSRect = RectF(tile.sRect)
                    list.add(tile)
                }
            }
            // sampleWidthMap records the source width divided by the sample size for this level.
            mPathScaleView.tileMap[sampleSize] = (list)
            val basePertX = (mPathScaleView.getSWidth() / sampleSize).toInt()
            mPathScaleView.sampleWidthMap[sampleSize] = (basePertX)
            // baseSampleSize is only ever 1, 32 or a power of two from the loop above, so halving
            // reaches 1 and the loop ends here. Base tiles are initialized and callback then runs
            // on the main thread.
            if (sampleSize == 1) {
                val baseTiles = mPathScaleView.tileMap[mPathScaleView.baseSampleSize]
                if (baseTiles != null) mPathScaleView.initBaseTiles(baseTiles, mPathScaleView.baseSampleSize)
                mPathScaleView.postInvalidate()
                withContext(Dispatchers.Main) {
                    callback()
                }
                break
            }
            sampleSize /= 2
        }
        if (paintBitmap?.isRecycled == true) return
        // The paint bitmap is handed over through a post so that it reaches the views on the main
        // thread.
        mEditView.post {
            updatePaintBitmap(paintBitmap)
        }
    }

    /**
     * Scans every cell, so an empty cellMap counts as all colored. onAllFilled is posted to the
     * main thread.
     */
    fun checkAllColored() {
        var allColored = true
        cellMap.forEach {
            if (!it.value.isColored) {
                allColored = false
                return@forEach
            }
        }
        if (allColored && !mAllFilledNotified) {
            mAllFilledNotified = true
            post {
                mColorFillListener?.onAllFilled()
            }
        }
    }

    /**
     * Takes tap coordinates in region-map pixels, since the bounds check uses the map size. The
     * tapped region is filled if canFill allows it; otherwise a nearby fillable region may be used
     * instead.
     */
    override fun onPointChanged(x: Int?, y: Int?) {
        if (x != null && y != null && isInBounds(x, y)) {
            val number = getRegionNumber(x, y)!!
            val regionBean = cellMap[number.toString()]
            if (canFill(number, regionBean)) {
                LogUtils.log(Log.VERBOSE, "ZZZZZ", "fill")
                if (mEnableRipple) {
                    startRippleFill(x, y, regionBean!!, number, selectedIndex)
                } else {
                    fillRegion(regionBean!!, number, selectedIndex)
                }
            } else {
                LogUtils.log(Log.VERBOSE, "ZZZZZ", "other")
                if (mFillNearby) {
                    //在点击位置附近查找可填充的区域
                    val size = ((20.0f - mCurrentScale) * 1.5).toInt()
                    val point = intArrayOf(-1, -1)
                    // The scan goes x by x and then y by y and stops at the first hit, so the
                    // region chosen is not necessarily the closest.
                    search@ for (nearX in x - size..x + size) {
                        for (nearY in y - size..y + size) {
                            if (isInBounds(nearX, nearY)) {
                                val nearNumber = getRegionNumber(nearX, nearY) ?: -1
                                if (canFill(nearNumber, cellMap[nearNumber.toString()])) {
                                    point[0] = nearX
                                    point[1] = nearY
                                    break@search
                                }
                            }
                        }
                    }
                    Log.d("fillColor", "otherClickNumber size: $size")
                    val nearX = point[0]
                    val nearY = point[1]
                    if (nearX >= 0 && nearY >= 0) {
                        // The region number is read again at the found point because only its
                        // coordinates were kept.
                        val nearNumber = getRegionNumber(nearX, nearY) ?: -1
                        val nearBean = cellMap[nearNumber.toString()]
                        if (mEnableRipple) {
                            startRippleFill(nearX, nearY, nearBean!!, nearNumber, selectedIndex)
                        } else {
                            fillRegion(nearBean!!, nearNumber, selectedIndex)
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up the color group of the uncolored region at the point and reports its index through
     * onColorLongPressed. Colored regions and points without a cell report nothing.
     */
    override fun onLayoutChanged(x: Int, y: Int) {
        if (isInBounds(x, y)) {
            val number = getRegionNumber(x, y)
            Log.d("onLongPress", cellMap[number.toString()].toString())
            var colorIndex = -1
            if (cellMap[number.toString()] != null) {
                val colored = cellMap[number.toString()]?.isColored
                if (!colored!!) {
                    for (colorInfo in colorGroupBeanList) {
                        // break leaves only this region loop, so if a number sits in several
                        // groups, the last matching group's index is kept.
                        for (regionInfo in colorInfo.regions!!) {
                            if (regionInfo.number == number) {
                                colorIndex = colorInfo.number
                                break
                            }
                        }
                    }
                }
            }
            if (colorIndex >= 0) {
                mColorFillListener?.onColorLongPressed(colorIndex)
            }
        }
    }

    fun fillAll() {
        val fillEachColor: Boolean? = true
        // Fills every region not yet in mFilledNumArea, color by color, without ripple. The loop
        // index is passed as the color index, which equals colorInfo.number.
        for ((index, colorInfo) in colorGroupBeanList.withIndex()) {
            if (fillEachColor == false && index == colorGroupBeanList.size - 1) {
                updatePaintBitmap(paintBitmap)
                return
            }
            if (paintBitmap == null || paintBitmap?.isRecycled == true
                || paintBitmap!!.width <= 0 || paintBitmap!!.height <= 0
            ) {
                return
            }
            val regionPixels = mRegionPixels
            // A null pixel array passes this check; only an empty one stops the fill.
            if (regionPixels != null && regionPixels.isEmpty()) {
                return
            }
            colorInfo.regions?.forEach {
                if (!mFilledNumArea.contains(it.number)) {
                    val number = it.number
                    fillRegion(cellMap[number.toString()]!!, number, index)
                }
            }
        }
        updatePaintBitmap(paintBitmap)
        // Unlike checkAllColored, this notifies directly on the calling thread and compares counts
        // instead of cell flags.
        if (getFilledCount() >= getTotalRegionCount() && !mAllFilledNotified) {
            mAllFilledNotified = true
            mColorFillListener?.onAllFilled()
        }
    }

    /**
     * Writes one region's color into paintBitmap on an IO coroutine. Back on the main thread it
     * ends the ripple task, recycles the ripple bitmap, pushes paintBitmap to the views and checks
     * for completion. rippleTask is null for a direct fill.
     */
    fun fill(rippleTask: RegionPaintState?, regionBean: PaintRegionBean?, number: Int) {
        if (regionBean == null) return
        if (paintBitmap != null && paintBitmap?.isRecycled != true
            && paintBitmap!!.width > 0 && paintBitmap!!.height > 0
            && mRegionPixels != null && mRegionPixels!!.isNotEmpty()
        ) {
            // Finished mode needs mColoredPixels for the calculator.
            if (mIsFinished && mColoredPixels == null) return
            launch {
                val regionRect = getRegionRect(regionBean)
                val color = if (!mIsFinished) Color.parseColor(getFillColor(regionBean)) else null
                FillColorCalculator.fillEditArea2Color(
                    color ?: 0,
                    regionRect,
                    number,
                    mRegionWidth,
                    mIsFinished,
                    mRegionPixels,
                    paintBitmap,
                    mColoredPixels
                )
                // The bitmap is checked again because it may have been recycled while the
                // calculation ran.
                if (paintBitmap == null) return@launch
                if (paintBitmap?.isRecycled == true) return@launch
                paintBitmap?.prepareToDraw()
                withContext(Dispatchers.Main) {
                    rippleTask?.finished = true
                    rippleTask?.bitmap?.recycle()
                    updatePaintBitmap(paintBitmap)
                    checkAllColored()
                }
            }
        }
    }

    /**
     * A cell that no color group claimed keeps an empty color and is painted #cccccc.
     * Color.parseColor throws on a malformed string.
     */
    fun getFillColor(regionBean: PaintRegionBean): String {
        if (regionBean.color.isEmpty()) {
            return "#cccccc"
        }
        return regionBean.color
    }

    /**
     * Clamps the cell's box to the map. For example, x 2000 with width 100 on a 2048-wide map
     * gives right 2048, and x -5 gives left 0.
     */
    fun getRegionRect(regionBean: PaintRegionBean): IntArray {
        val left = if (regionBean.x < 0) 0 else regionBean.x
        val top = if (regionBean.y < 0) 0 else regionBean.y
        val right = if (regionBean.x + regionBean.width < mRegionWidth) regionBean.x + regionBean.width else mRegionWidth
        val bottom = if (regionBean.y + regionBean.height < mRegionHeight) regionBean.y + regionBean.height else mRegionHeight
        return intArrayOf(left, top, right, bottom)
    }

    fun getRegionNumber(x: Int, y: Int): Int? {
        // Read into a local so the null check stays valid for the lookup.
        val regionPixels = mRegionPixels
        var number: Int? = null
        if (regionPixels != null) {
            // The region number is kept in the RGB bits of each map pixel, and alpha is masked
            // off. The index is row-major: with mRegionWidth 2048, the point (3, 2) gives 2048*2 +
            // 3 = 4099. Only an index from zero up to below the array size gives a number;
            // otherwise the result is null.
            val index = mRegionWidth * y + x
            if (regionPixels.size > index && index >= 0) {
                //区域编号保存在像素的RGB值中
                number = regionPixels[index] and 0xffffff
            }
        }
        return number
    }

    /**
     * True only for an uncolored cell whose number appears in the current color's regions.
     */
    fun canFill(number: Int, regionBean: PaintRegionBean?): Boolean {
        if (regionBean != null && !regionBean.isColored) {
            val colorInfo = mCurrentColorInfo ?: return false
            var contains = false
            for (regionInfo in colorInfo.regions!!) {
                if (regionInfo.number == number) {
                    contains = true
                }
            }
            return contains
        }
        return false
    }

    /**
     * The number is recorded and the cell marked before the asynchronous fill starts, so a second
     * tap on it fails canFill.
     */
    fun fillRegion(regionBean: PaintRegionBean, number: Int, colorIndex: Int) {
        mFilledNumArea.add(number)
        regionBean.isColored = true
        mColorFillListener?.onRegionFilled(colorIndex, number)
        fill(null, regionBean, number)
    }

    /**
     * Builds a ripple bitmap of the region on IO, sized one pixel larger than the cell's box in
     * each dimension. On the main thread it then animates a radius from 0 to the box diagonal and
     * calls fill when the animation stops.
     */
    fun startRippleFill(x: Int, y: Int, regionBean: PaintRegionBean, number: Int, colorIndex: Int) {
        launch(Dispatchers.Main) {
            val rippleBitmap: Bitmap? = withContext(Dispatchers.IO) {
                val color = if (!mIsFinished) Color.parseColor(getFillColor(regionBean)) else null
                val regionRect = getRegionRect(regionBean)
                val bitmap = Bitmap.createBitmap(regionBean.width + 1, regionBean.height + 1, Bitmap.Config.ARGB_8888)
                bitmap.eraseColor(0)
                if (!bitmap.isRecycled) {
                    val regionPixels = mRegionPixels
                    if (regionPixels != null) {
                        FillColorCalculator.updateRippleBitmap(
                            color ?: 0,
                            regionRect,
                            number,
                            mRegionWidth,
                            regionPixels,
                            mColoredPixels,
                            bitmap
                        )
                    }
                }
                bitmap
            }
            if (rippleBitmap == null) return@launch
            val rippleTask = RegionPaintState(x, y, regionBean, rippleBitmap)
            val height = regionBean.height.toDouble()
            // The radius is the box diagonal. A 300 by 400 cell gives 500.
            val radius = Math.sqrt(height * height + regionBean.width * regionBean.width).toInt()
            val editScale = editScale
            val animator = ValueAnimator.ofInt(0, radius)
            mEditView.mRippleAnimTaskList.add(rippleTask)
            animator.addUpdateListener {
                rippleTask.radius = animator.animatedValue as Int
                mEditView.invalidate()
            }
            //动画时长按扩散半径相对屏幕高度的比例计算
            val duration = (Math.min(Math.max(radius * 1.0f * editScale / mScreenHeight, 0.25f), 1.0f) * 1300).toLong()
            animator.duration = duration
            mRippleAnimators.put(number, animator)
            animator.addListener(object : Animator.AnimatorListener {
                // Android calls onAnimationEnd after onAnimationCancel, so this flag lets only the
                // first of them run fill.
                private var filled = false

                override fun onAnimationStart(animator: Animator) {
                    // In this path, onRegionFilled is sent when the animation starts; fillRegion
                    // sends it at once.
                    mColorFillListener?.onRegionFilled(colorIndex, number)
                }

                override fun onAnimationEnd(animator: Animator) {
                    if (!filled) {
                        filled = true
                        fill(rippleTask, cellMap[number.toString()], number)
                    }
                }

                override fun onAnimationCancel(animator: Animator) {
                    if (!filled) {
                        filled = true
                        fill(rippleTask, cellMap[number.toString()], number)
                    }
                }

                override fun onAnimationRepeat(animator: Animator) {
                }
            })
            // Marked before the animator starts, so canFill rejects the region while the ripple
            // runs.
            mFilledNumArea.add(number)
            regionBean.isColored = true
            animator.start()
        }
    }

    /**
     * The size of mRegionInfoList is fixed at the first call. A call made before the config is
     * parsed would keep that earlier size.
     */
    fun getTotalRegionCount(): Int {
        if (mRegionCount < 0) {
            mRegionCount = mRegionInfoList.size
        }
        return mRegionCount
    }

    fun getFilledCount(): Int {
        return mFilledNumArea.size
    }

    open fun setHintType(type: Int) {
        mHintView.setHintColorType(type)
    }

    /**
     * Both ranges are inclusive: 0 to width - 1 and 0 to height - 1.
     */
    fun isInBounds(x: Int, y: Int): Boolean {
        return x >= 0 && x <= mRegionWidth - 1 && y >= 0 && y <= mRegionHeight - 1
    }

    val mColorGroups: ArrayList<ColorInfo>
        get() = colorGroupBeanList
    val mCellMap: HashMap<String, PaintRegionBean>
        get() = cellMap
    val regionMap: HashMap<String, PaintRegionBean>
        get() = cellMap
    val maxRegion: Int
        get() = getTotalRegionCount()
    val progress: Int
        get() = getFilledCount()
    /**
     * Both currentScale and mScale read and write mCurrentScale.
     */
    var currentScale: Float
        get() = mCurrentScale
        set(value) { mCurrentScale = value }
    var isHintMoving = false
    var mScale: Float
        get() = mCurrentScale
        set(value) { mCurrentScale = value }
    /** Set while the layers zoom back out; FillLayoutAnimCallback clears it at the end. */
    var mClosing = false

    fun getPaintState(): Int = getFilledCount()

    /** The reset button shows while the picture is zoomed or moved. */
    fun refreshLayout(zoomed: Boolean) {
        setResetButtonVisible(zoomed)
    }
    /**
     * Cancelling this Job cancels every coroutine launched in this scope.
     */
    val job: Job
        get() = mJob

    fun getFinishedCount(): Int = getFilledCount()

    fun getTotalCount(): Int = getTotalRegionCount()

    /** Redraws the three layers after their matrices were changed together. */
    fun refreshViews(invalidate: Boolean) {
        if (invalidate) {
            mHintView.invalidate()
            mEditView.invalidate()
            mPathScaleView.invalidate()
        }
    }

    companion object {

        const val DEFAULT_INDEX = 0
    }
}

// Getter-style access to the layout's and its views' properties, as the painter's code calls them.

fun FillColorLayout.setMColorFillListener(listener: PaintCallback?) {
    mColorFillListener = listener
}

fun FillColorLayout.getColorGroupBeanList(): ArrayList<ColorInfo> = colorGroupBeanList

fun FillColorLayout.getNextFillRegionNum(): Int = nextFillRegionNum

fun FillColorLayout.getPaintBitmap(): Bitmap? = paintBitmap

fun FillColorLayout.getMLinePath(): Path = mLinePath

fun FillColorLayout.getMEditView(): NumberedRegionView = mEditView

fun FillColorLayout.getMHintView(): HintColorView = mHintView

fun FillColorLayout.getMPathScaleView(): SubScaleView = mPathScaleView

/**
 * These private accessors let loadPaintData read and set the path view's source size, matrices and
 * screen size.
 */
private fun ZoomImageView.getSWidth(): Float = sWidth

private fun ZoomImageView.getSHeight(): Float = sHeight

private fun ZoomImageView.setSWidth(width: Float) {
    sWidth = width
}

private fun ZoomImageView.setSHeight(height: Float) {
    sHeight = height
}

private fun ZoomImageView.getMMatrix(): Matrix = mMatrix

private fun ZoomImageView.getMDefaultMatrix(): Matrix = mDefaultMatrix

private fun ZoomImageView.getMScreenWidth(): Float = mScreenWidth

private fun ZoomImageView.getMScreenHeight(): Float = mScreenHeight
