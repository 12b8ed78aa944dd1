/*
 * Draws a vector path as bitmap tiles kept at several sample sizes in tilesMap, and uses
 * sampleSizeFor to choose the level for the current zoom. Zooming, panning and each draw run
 * refreshVisibleTiles, which loads visible tiles at that level and recycles bitmaps no longer
 * needed. loadTile renders mPath on the IO dispatcher. Back on the main thread it clears the
 * loading flag, fires imageLoaded once the targetSampleSize level is complete, and redraws.
 * drawOverlay paints the fallback level, the current level, or every level while the current one
 * has gaps.
 */
package subscale

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.view.animation.Interpolator

import androidx.collection.ArrayMap

import app.canvas.gesture.BaseColorLayout
import app.canvas.gesture.ZoomImageView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.math.max

class SubScaleView(context: Context) : ZoomImageView(context, true) {

    constructor(context: Context, layout: BaseColorLayout, state: () -> Int) : this(context)

    /**
     * Called once, on the main thread, when every targetSampleSize tile has a bitmap.
     */
    var imageLoaded: (() -> Unit)? = null

    /**
     * Set during animateToCenter; while true, refreshVisibleTiles does nothing and drawOverlay
     * skips its draw-all-levels case.
     */
    var animating = false
    var fullyLoaded = false

    /**
     * Path rendered into tiles; while it is null no refresh runs and loadTile makes no bitmap.
     */
    var mPath: Path? = null

    /**
     * Makes drawOverlay paint the targetSampleSize tiles beneath the current level; cleared when
     * animateToCenter ends.
     */
    var drawFallback = false

    private var targetSampleSize = 1
    /**
     * Corner scratch arrays reused by every drawTile call.
     */
    val srcPoints = FloatArray(8)
    val dstPoints = FloatArray(8)
    var matrix2 = Matrix()
    val tilesMap = ArrayMap<Int, List<Tile>>()
    /**
     * Maps a sample size to the width that sampleSizeFor tests the scaled width against.
     */
    val sampleSizeMap = ArrayMap<Int, Int>()

    val mLinePaint: Paint by lazy { PaintFactory.invoke() }
    var baseSampleSize = 1
    val tileMap: ArrayMap<Int, List<Tile>>
        get() = tilesMap
    val sampleWidthMap: ArrayMap<Int, Int>
        get() = sampleSizeMap
    var linePath: Path?
        get() = mPath
        set(value) { mPath = value }

    /** The coarsest tiles are the fallback drawn while finer ones load. */
    fun initBaseTiles(tiles: List<Tile>, sampleSize: Int) {
        targetSampleSize = sampleSize
        for (tile in tiles) {
            loadTile(tile)
        }
    }
    override fun animateToCenter(
        target: TargetCenter,
        interpolator: Interpolator,
        onEnd: () -> Unit
    ) {
        // Preloads the tiles for the level at twenty times the default scale.
        val targetScale = mDefaultScale * 20f
        val sampleSize = sampleSizeFor(targetScale)
        // Converts base to source coordinates, e.g. sWidth 2000, x 150 and baseWidth 300 give
        // 1000.
        val sourceX = sWidth * target.x / target.baseWidth
        val sourceY = sHeight * target.y / target.baseHeight

        val tiles = tilesMap[sampleSize]
        // Zero-size rect: RectF.intersects then matches only tiles that hold the point strictly
        // inside, and none if it sits on a tile edge.
        val sourceRect = RectF(sourceX, sourceY, sourceX, sourceY)
        if (tiles != null) {
            for (tile in tiles) {
                if (tile.sourceRect != null && RectF.intersects(sourceRect, tile.sourceRect!!)) {
                    loadTile(tile, false) {
                        // shown keeps updateTileList from recycling the tile until drawOverlay
                        // resets it.
                        if (targetScale <= mCurrentScale) {
                            tile.shown = true
                            invalidate()
                        }
                    }
                }
            }
        }
        // Pauses refresh for the animation; the delayed invalidate forces one redraw 200 ms in.
        animating = true
        postDelayed({
            invalidate()
        }, 200)
        super.animateToCenter(target, interpolator) {
            onEnd?.invoke()
            animating = false
            drawFallback = false
            invalidate()
        }
    }

    override fun drawOverlay(canvas: Canvas?, matrix: Matrix) {
        val sampleSize = sampleSizeFor(mCurrentScale)
        var hasPendingTile = false
        // A tile is pending when it is wanted at the current level but still loading or without a
        // bitmap.
        outer@ for ((key, value) in tilesMap.entries) {
            if (key == sampleSize) {
                for (tile in value) {
                    if (tile.wanted && (tile.loading || tile.bitmap == null)) {
                        hasPendingTile = true
                        break@outer
                    }
                }
            }
        }
        if (drawFallback) {
            for ((key, value) in tilesMap.entries) {
                if (key == targetSampleSize) {
                    for (tile in value) {
                        tile.shown = false
                        drawTile(tile, canvas)
                    }
                }
            }
        }
        for ((key, value) in tilesMap.entries) {
            // && binds first: the current level always draws, and every level draws while the
            // current one has pending tiles and no animation runs.
            if (key == sampleSize || hasPendingTile && !animating) {
                for (tile in value) {
                    tile.shown = false
                    drawTile(tile, canvas)
                }
            }
        }
    }

    /**
     * Scales both the scale value and the matrix about the pivot, then refreshes tiles for the new
     * level.
     */
    override fun scaleBy(scaleFactor: Float, pivotX: Float, pivotY: Float) {
        mCurrentScale = mCurrentScale * scaleFactor
        mMatrix.postScale(scaleFactor, scaleFactor, pivotX, pivotY)
        invalidate()
        refreshVisibleTiles()
    }

    override fun moveBy(dx: Float, dy: Float) {
        super.moveBy(dx, dy)
        refreshVisibleTiles()
    }

    // 根据传入的缩放比例计算出最合适的采样率
    private fun sampleSizeFor(scale: Float): Int {
        // Takes the largest sample whose width times 1.5 reaches the scaled width, else 1. E.g.
        // sWidth 1000 at scale 0.5 gives 500; with {1:1000, 2:500, 4:250}, 1 and 2 pass and 4
        // fails (375), so 2.
        val imageWidth = (scale * sWidth).toInt()
        var sampleSize = 1
        for ((sample, value) in sampleSizeMap.entries) {
            if (imageWidth <= value * 1.5) {
                sampleSize = max(sampleSize, sample)
            }
        }
        return sampleSize
    }

    private fun drawTile(tile: Tile, canvas: Canvas?) {
        if (tile.loading || tile.bitmap == null || tile.bitmap!!.isRecycled) {
            return
        }
        if (tile.drawRect == null) {
            return
        }
        if (tile.bitmap != null) {
            // drawRect is remapped from sourceRect through the current matrix on every draw.
            mMatrix.mapRect(tile.drawRect, tile.sourceRect)
            matrix2.reset()
            setPoints(
                srcPoints,
                0f, 0f,
                tile.bitmap!!.width.toFloat(), 0f,
                tile.bitmap!!.width.toFloat(), tile.bitmap!!.height.toFloat(),
                0f, tile.bitmap!!.height.toFloat()
            )
            val rect = tile.drawRect
            setPoints(
                dstPoints,
                rect!!.left, rect.top,
                rect.right, rect.top,
                rect.right, rect.bottom,
                rect.left, rect.bottom
            )
            // Stretches the reduced bitmap's corners onto drawRect's corners.
            matrix2.setPolyToPoly(srcPoints, 0, dstPoints, 0, 4)
            canvas?.drawBitmap(tile.bitmap!!, matrix2, mLinePaint)
        }
    }

    private fun updateTileList(list: List<Tile>, sampleSize: Int) {
        for (tile in list) {
            // Releases finer tiles, and coarser ones other than targetSampleSize, unless they are
            // marked shown.
            if (tile.sampleSize < sampleSize || (tile.sampleSize > sampleSize && tile.sampleSize != targetSampleSize)) {
                if (!tile.shown) {
                    tile.wanted = false
                    if (tile.bitmap != null) {
                        tile.bitmap!!.recycle()
                        tile.bitmap = null
                    }
                }
            }
            if (tile.sampleSize == sampleSize) {
                var loc = true
                if (tile.drawRect != null && tile.sourceRect != null) {
                    mMatrix.mapRect(tile.drawRect, tile.sourceRect)
                    loc = RectF.intersects(tile.drawRect!!, mVisibleRectF)
                }
                if (loc) {
                    loadTile(tile)
                } else {
                    // Off-screen tiles at the current level are released too, except target-level
                    // or shown ones.
                    if (tile.sampleSize != targetSampleSize && !tile.shown) {
                        tile.wanted = false
                        if (tile.bitmap != null) {
                            tile.bitmap!!.recycle()
                            tile.bitmap = null
                        }
                    }
                }
            } else if (tile.sampleSize == targetSampleSize) {
                tile.wanted = true
            }
        }
    }


    private fun loadTile(
        tile: Tile,
        checkFullyLoaded: Boolean = true,
        onLoaded: (() -> Unit)? = null
    ) {
        // Starts at most one job per tile: none while the tile is loading or already holds a
        // bitmap.
        tile.wanted = true
        if (!tile.loading && tile.bitmap == null) {
            tile.loading = true
            // Starts on the main thread, renders on IO, then returns to the main thread to update
            // flags and redraw.
            GlobalScope.launch(Dispatchers.Main) {
                withContext(Dispatchers.IO) {
                    val path = mPath
                    if (path != null){
                        val tileRect = tile.tileRect
                        if (tileRect != null) {
                            val sampleSize = tile.sampleSize.toFloat()
                            val bitmap = synchronized(this@SubScaleView){
                                // Size is tileRect divided by the sample size: a 512×512 tileRect
                                // at sample 2 gives 256×256.
                                Bitmap.createBitmap(
                                    (tileRect.width() / sampleSize).toInt(),
                                    (tileRect.height() / sampleSize).toInt(),
                                    Bitmap.Config.ARGB_8888
                                ).apply {
                                    val matrix = Matrix()
                                    // A path x lands at (5x − tileRect.left) / sampleSize, so x =
                                    // tileRect.left / 5 meets the left edge; y works the same way.
                                    matrix.setScale(5/sampleSize , 5/sampleSize)
                                    matrix.postTranslate(-tileRect.left / sampleSize, -tileRect.top / sampleSize)
                                    Canvas(this).apply {
                                        setMatrix(matrix)
                                        /**!
                                         * 耗时操作(后台线程绘图)
                                         */
                                        drawPath(path,svgPaint)
                                    }
                                }
                            }
                            // Set from the IO thread; loading stays true until the job is back on
                            // the main thread.
                            tile.bitmap = bitmap
                        }
                    }else{
                        tile.loading = false
                    }

                }
                tile.loading = false
                if (checkFullyLoaded) {
                    if (!fullyLoaded) {
                        // With no target-level tiles the scan finds nothing missing, so
                        // imageLoaded fires at once.
                        var allLoaded = true
                        outer@ for ((key, value) in tilesMap.entries) {
                            if (key == targetSampleSize) {
                                for (previewTile in value) {
                                    if (previewTile.loading || previewTile.bitmap == null) {
                                        allLoaded = false
                                        break@outer
                                    }
                                }
                            }
                        }
                        if (allLoaded) {
                            fullyLoaded = true
                            imageLoaded?.invoke()
                        }
                    }
                    // Only this path redraws; loads started by animateToCenter rely on their
                    // onLoaded callback.
                    invalidate()
                }
                if (onLoaded != null) {
                    onLoaded()
                }
            }
        }
    }




    override fun onBeforeDraw() {
        refreshVisibleTiles()
    }

    private fun refreshVisibleTiles() {
        // Skipped while animating, so updateTileList cannot release the tiles that animateToCenter
        // preloaded.
        if (mPath != null && !animating) {

            val sampleSize = sampleSizeFor(mCurrentScale)
            for (tileList in tilesMap.values) {
                updateTileList(tileList, sampleSize)
            }
        }
    }

    /**
     * Corner order is top-left, top-right, bottom-right, bottom-left, which setPolyToPoly pairs up
     * between the two arrays.
     */
    private fun setPoints(
        array: FloatArray,
        x0: Float,
        y0: Float,
        x1: Float,
        y1: Float,
        x2: Float,
        y2: Float,
        x3: Float,
        y3: Float
    ) {
        array[0] = x0
        array[1] = y0
        array[2] = x1
        array[3] = y1
        array[4] = x2
        array[5] = y2
        array[6] = x3
        array[7] = y3
    }

    override fun getFillTag(): String {
        return "SubScaleView"
    }

    companion object {
        const val initialFlag = 0
    }
}
