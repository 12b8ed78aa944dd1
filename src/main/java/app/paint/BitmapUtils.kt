package app.paint

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import color.by.number.coloring.pictures.R

/**
 * Decodes the pictures' image bytes into bitmaps that can be drawn on, and marks saved pictures with the app's logo.
 */
object BitmapUtils {

    /** The bitmap the bytes hold, or null when they hold none. */
    @JvmStatic
    fun decode(bytes: ByteArray?): Bitmap? {
        if (bytes == null || bytes.isEmpty()) return null
        val options = BitmapFactory.Options()
        options.inMutable = true
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
    }

    /**
     * The bitmap the bytes hold, in the given pixel format and size. Pixels are not blended when the size changes,
     * so each pixel keeps a colour of the source (the maps encode regions by colour).
     */
    @JvmStatic
    fun decode(bytes: ByteArray?, width: Int, height: Int, config: Bitmap.Config): Bitmap? {
        if (bytes == null || bytes.isEmpty()) return null
        val options = BitmapFactory.Options()
        options.inMutable = true
        options.inPreferredConfig = config
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options) ?: return null
        if (width <= 0 || height <= 0 || (bitmap.width == width && bitmap.height == height)) {
            return bitmap
        }
        val scaled = Bitmap.createScaledBitmap(bitmap, width, height, false)
        if (scaled != bitmap) {
            bitmap.recycle()
        }
        return scaled
    }

    /**
     * Draws the app's logo, size pixels square, in the bottom-right corner of the bitmap, its far edges end pixels
     * from the bitmap's right and bottom edges (end - size is the margin).
     */
    @JvmStatic
    fun drawWatermark(context: Context, bitmap: Bitmap, size: Int, end: Int) {
        val logo = BitmapFactory.decodeResource(context.resources, R.mipmap.app_logo) ?: return
        val margin = end - size
        val right = bitmap.width - margin
        val bottom = bitmap.height - margin
        Canvas(bitmap).drawBitmap(logo, null, Rect(right - size, bottom - size, right, bottom), null)
        logo.recycle()
    }
}
