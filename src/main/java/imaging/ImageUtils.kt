package imaging

import app.store.ImageDataStore
import color.by.number.coloring.pictures.bean.ImageBean

/** Pictures' images kept while the app runs. */
object ImageUtils {

    /**
     * The finished picture's decoded bytes, as loaded with its package; null when the package was
     * not loaded in this run (or [fromCache] is false).
     */
    fun getThumbBytes(bean: ImageBean, fromCache: Boolean): ByteArray? =
        if (fromCache) ImageDataStore.get(bean.id) else null
}
