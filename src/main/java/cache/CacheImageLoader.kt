package cache

import android.content.Context
import android.graphics.drawable.Drawable
import imagepath.ImagePathHelper
import java.util.concurrent.ConcurrentHashMap

/**
 * Thumbnails of pictures in progress, kept in memory under the picture's id: the painter draws one when it closes,
 * a picture's tile and its progress page show it, and a reset drops it.
 */
object CacheImageLoader {

    private val thumbnails = ConcurrentHashMap<String, Drawable>()

    /** The thumbnail kept for the picture, or null when there is none. */
    @JvmStatic
    fun load(context: Context, imageId: String?): Drawable? {
        return if (imageId == null) null else thumbnails[imageId]
    }

    /** The same, asked for at a size (the library's last-picture banner asks for 200 x 200). */
    @JvmStatic
    fun loadThumbnail(context: Context, imageId: String?, width: Int, height: Int): Drawable? = load(context, imageId)

    /** Drops the picture's thumbnail (kept and written), so its tile is drawn again from what is stored. */
    @JvmStatic
    fun remove(imageId: String?) {
        if (imageId != null) {
            thumbnails.remove(imageId)
            ImagePathHelper.dropThumbnails(imageId)
        }
    }

    /** The progress page's reset: the same as remove. */
    @JvmStatic
    fun clearCache(imageId: String?) = remove(imageId)

    /** Keeps the picture's thumbnail (the older painter's redraw stores the finished bitmap). */
    @JvmStatic
    fun put(imageId: String?, drawable: Drawable) {
        if (imageId != null) {
            thumbnails[imageId] = drawable
        }
    }
}
