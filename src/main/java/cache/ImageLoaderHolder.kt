package cache

import android.graphics.drawable.Drawable
import android.util.LruCache

/**
 * The latest thumbnails of pictures in progress, by picture id, drawn when a painting is left so
 * that lists show it before the saved file is read.
 */
class ImageLoaderHolder private constructor() {

    private val drawables = LruCache<String, Drawable>(32)

    fun put(imageId: String, drawable: Drawable) {
        drawables.put(imageId, drawable)
    }

    companion object {
        private val holder by lazy { ImageLoaderHolder() }

        @JvmStatic
        fun instance(): ImageLoaderHolder = holder
    }
}
