package cache

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import imagepath.ImagePathHelper
import java.io.File

/**
 * The latest thumbnails of pictures in progress, by picture id, drawn when a painting is left: kept in memory
 * (CacheImageLoader) and written where the lists' tiles read a picture's progress (ImagePathHelper).
 */
class ImageLoaderHolder private constructor() {

    /** Runs off the main thread (the painter's exit): each thumbnail gets a new file, so no image cache shows an old one. */
    fun put(imageId: String, drawable: Drawable) {
        CacheImageLoader.put(imageId, drawable)
        val bitmap = (drawable as? BitmapDrawable)?.bitmap ?: return
        ImagePathHelper.dropThumbnails(imageId)
        File(ImagePathHelper.thumbnailPath(imageId)).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    companion object {
        private val holder by lazy { ImageLoaderHolder() }

        @JvmStatic
        fun instance(): ImageLoaderHolder = holder
    }
}
